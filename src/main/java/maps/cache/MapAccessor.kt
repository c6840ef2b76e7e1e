package maps.cache

internal open class MapAccessor : MapAccessorBase() {
    companion object {
        // Returns the shared MapHolder instance viewed as a map
        @JvmStatic
        fun <K, V> getMap(): Map<K, V> {
            // A missing holder raises TypeCastException instead of a NullPointerException.
            val holder = MapHolder.INSTANCE ?: throw TypeCastException("null cannot be cast to non-null type kotlin.collections.Map<K, V>")
            // Unchecked cast: wrong key or value types surface only later, on use.
            return holder as Map<K, V>
        }
    }
}
