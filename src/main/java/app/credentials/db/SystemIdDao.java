/*
 * Declares no members; everything is inherited from DocumentDao2.
 */
package app.credentials.db;

public interface SystemIdDao extends DocumentDao2 {
}
