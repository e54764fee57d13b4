package com.taltelin.bedrock.caching

/**
 * A [Provider] that attempts to retrieve a value from a collection/set of [Cache]s or, ultimately, the
 * underlying "real" data-source [Provider].
 */
class CachedProvider<K, V> private constructor(builder: Builder<K, V>) : Provider<K, V> {
    private val provider = builder.provider
    /**
     * Copies the builder's list, so later addCache calls do not change this provider.
     */
    private val caches = builder.caches.toList()

    override fun get(keys: List<K>): Map<K, V> {
        return getItemsFromProviders(keys, caches + provider)
    }

    private fun getItemsFromProviders(keys: List<K>, providers: List<Provider<K, V?>>): Map<K, V> {
        // Caches are asked in the order added, then the real provider last; no providers left
        // yields an empty map.
        return providers.firstOrNull()?.let { provider ->
            val retrievedItems = provider.get(keys) as Map<K, V>
            // Only keys still missing are passed on, so each key is fetched at most once down the
            // chain.
            val itemsFoundInNextProvider = getItemsFromProviders(
                keys.minus(retrievedItems.keys),
                providers.drop(1)
            )

            // Values found further down are written back into this level; the real provider is not
            // a Cache and is skipped.
            for ((key, item) in itemsFoundInNextProvider) {
                (provider as? Cache<K, V>)?.set(key, item)
            }

            retrievedItems + itemsFoundInNextProvider
        } ?: emptyMap()
    }

    class Builder<K, V>(
        var provider: Provider<K, V?>
    ) {
        internal val caches = mutableListOf<Cache<K, V>>()

        /**
         * Adds a [cache] to the [CachedProvider].
         */
        fun addCache(cache: Cache<K, V>): Builder<K, V> = this.apply {
            this.caches.add(cache)
        }

        /**
         * Builds the [CachedProvider].
         */
        fun build(): CachedProvider<K, V> = CachedProvider(this)
    }
}
