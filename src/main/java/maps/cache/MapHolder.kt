package maps.cache

/**
 * Holds the cached map that [MapAccessor] hands out; null until one is cached.
 */
object MapHolder {
    @JvmField
    var INSTANCE: Any? = null
}
