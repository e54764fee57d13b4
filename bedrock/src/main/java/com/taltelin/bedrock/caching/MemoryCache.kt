/*
 * Stores values in a mutable map where each item carries a monotonic time mark, refreshed on every
 * read and write. Every get and set first runs each policy against this same cache, and each
 * policy casts it back to MemoryCache to prune cachedItems directly. Eviction is therefore lazy:
 * it happens only on access, never on a timer.
 */
package com.taltelin.bedrock.caching

import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * A [Cache] that keeps cached data in-memory.
 */
class MemoryCache<K, V>(
    initialData: Map<K, V> = emptyMap(),
    vararg policies: Cache.Policy
) : Cache<K, V> {
    @OptIn(ExperimentalTime::class)
    internal val clock: TimeSource
        get() = TimeSource.Monotonic
    @OptIn(ExperimentalTime::class)
    internal val cachedItems: MutableMap<K, CacheItem<K, V>> =
        initialData.mapValues { (key, value) -> CacheItem(key, value, clock.markNow()) }
            .toMutableMap()

    /**
     * This is a mutable copy so the withMax extensions can add policies after construction.
     */
    override val policies = policies.toMutableList()

    @OptIn(ExperimentalTime::class)
    private fun getCachedItem(key: K): Pair<K, V>? {
        val cachedItem = cachedItems[key]
        if (cachedItem != null) {
            // Refreshing the mark on read means lifetime measures idle time since the last access,
            // not age since insertion.
            cachedItem.markLastAccess = clock.markNow()
            return key to cachedItem.value
        }
        return null
    }

    /**
     * Policies run before lookup, so an entry idle past its lifetime is removed and reported as
     * missing rather than returned.
     */
    override fun get(keys: List<K>): Map<K, V> {
        for (policy in policies) {
            policy.enforce(this)
        }
        return keys.mapNotNull { getCachedItem(it) }.toMap()
    }

    @OptIn(ExperimentalTime::class)
    override fun set(key: K, value: V) {
        // This replaces any existing item with a fresh mark, and then enforces. A new item has the
        // smallest elapsed time, so the count policy keeps it.
        cachedItems[key] = CacheItem(key, value, clock.markNow())
        for (policy in policies) {
            policy.enforce(this)
        }
    }

    class CacheItem<K, V>(val key: K, val value: V, var markLastAccess: TimeMark)

    /**
     * An [Cache.Policy.ItemLifetime] [Cache.Policy] for the [MemoryCache].
     */
    class ItemLifetimePolicy(override val maxItemLifetime: Duration) : Cache.Policy.ItemLifetime {
        override fun <K, V> enforce(provider: Provider<K, V?>) {
            // Optimization, if max-age is "infinite", don't "enforce" that policy
            if (maxItemLifetime != Duration.INFINITE) {
                // For any provider that is not a MemoryCache the cast yields null, and the policy
                // does nothing.
                val cachedItems = (provider as? MemoryCache<K, V>)?.cachedItems
                if (cachedItems != null) {
                    val keysOlderThanMaxItemLifetime = cachedItems
                        .filter { (_, item) ->
                            item.markLastAccess.elapsedNow() > maxItemLifetime
                        }
                        .keys

                    cachedItems.keys.removeAll(keysOlderThanMaxItemLifetime)
                }
            }
        }
    }

    /**
     * An [Cache.Policy.ItemCount] [Cache.Policy] for the [MemoryCache].
     */
    class ItemCountPolicy(override val maxItemCount: Int) : Cache.Policy.ItemCount {
        override fun <K, V> enforce(provider: Provider<K, V?>) {
            if (maxItemCount != Cache.Policy.ItemCount.NoMaxItemCount) {
                val cachedItems = (provider as? MemoryCache<K, V>)?.cachedItems
                if (cachedItems != null && cachedItems.size > maxItemCount) {
                    // Ascending elapsed time puts the most recently touched items first. For
                    // example, with a limit of 2 and items idle 1s, 5s and 9s, the 9s item is
                    // removed.
                    cachedItems.values
                        .sortedBy { it.markLastAccess.elapsedNow() }
                        .drop(maxItemCount)
                        .map { it.key }
                        .let { keysToRemove ->
                            cachedItems.keys.removeAll(keysToRemove)
                        }
                }
            }
        }
    }
}
