/*
 * Interface that adds no members of its own to DocumentDao2.
 */
package app.credentials.db;

public interface AppDataDao extends DocumentDao2 {
}
