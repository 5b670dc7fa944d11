package repository

/**
 * Common base of the app's repositories (also named BaseRepo by some callers); it carries no members.
 */
abstract class BaseRepository
