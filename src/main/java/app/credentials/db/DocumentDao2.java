package app.credentials.db;

/**
 * Common supertype of the DAO interfaces and of their implementations; it declares no members.
 */
public interface DocumentDao2 {
}
