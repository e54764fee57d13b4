package com.taltelin.bedrock.caching

import kotlin.time.Duration
import kotlin.time.ExperimentalTime

/**
 * A cache of [V]'s, retrievable by [K].
 *
 * @param K The type of key used to identify a cached value.
 * @param V The type of value being cached.
 */
@OptIn(ExperimentalTime::class)
interface Cache<K, V> : Provider<K, V> {
    /**
     * Sets or adds a value in the cache
     *
     * @param key The key used to identify [value] in the cache.
     * @param value The value to set or add in the cache.
     */
    fun set(key: K, value: V)

    /**
     * The policies applied to enforce some cache restrictions (max capacity, ttl, etc).
     */
    val policies: List<Policy>

    /**
     * Definition of the policies that can be applied to change cache behavior.
     */
    interface Policy {
        /**
         * Entry point to apply a policy ([Policy])
         *
         * @param provider The provider to apply the policy to.
         */
        fun <K, V> enforce(provider: Provider<K, V?>)

        /**
         * Enforces a maximum number of items to store in the cache.
         */
        interface ItemCount: Policy {
            // Upper bound on entries kept; NoMaxItemCount turns the limit off.
            val maxItemCount: Int

            companion object {
                /**
                 * Sentinel meaning "no limit"; MemoryCache.ItemCountPolicy skips enforcement when
                 * maxItemCount equals it.
                 */
                val NoMaxItemCount = -1
            }
        }

        /**
         * Enforces a maximum lifetime (duration) item _at rest_ in the cache.
         */
        interface ItemLifetime: Policy {
            /**
             * Duration.INFINITE disables enforcement in MemoryCache.ItemLifetimePolicy.
             */
            val maxItemLifetime: Duration
        }
    }
}
