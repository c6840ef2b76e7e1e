package maps.cache

/**
 * Base of the accessors of the cached maps.
 */
internal open class MapAccessorBase
