package maps

/**
 * Thrown where a value that is absent is cast to a non-null type.
 */
class NullCastException(message: String) : RuntimeException(message)
