/*
 * Checks MemoryCache eviction by item count and by lifetime, and CachedProvider, which asks its
 * source only for keys that no cache holds and then stores the answers in its caches.
 */
package com.taltelin.bedrock.caching

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import org.junit.Assert.assertEquals
import org.junit.Test

class CachingTest {
    @Test
    fun memoryCacheKeepsTheMostRecentlyUsedItemsWithinItsCount() {
        val cache = MemoryCache(mapOf("a" to 1, "b" to 2)).withMaxItemCount(2)
        // The sleep separates seeding from the read of "a", making "a" more recently used than
        // "b"; with room for two, adding "c" leaves "a" and "c".
        Thread.sleep(2)
        cache.get(listOf("a"))
        cache.set("c", 3)

        assertEquals(mapOf("a" to 1, "c" to 3), cache.get(listOf("a", "b", "c")))
    }

    @Test
    fun memoryCacheDropsItemsPastTheirLifetimeAndAnInfiniteLifetimeKeepsThem() {
        val expiring = MemoryCache(mapOf("a" to 1)).withMaxItemLifetime(1.milliseconds)
        val lasting = MemoryCache(mapOf("a" to 1)).withMaxItemLifetime(Duration.INFINITE)
        // Five milliseconds outlasts the one-millisecond lifetime but never an infinite one.
        Thread.sleep(5)

        assertEquals(emptyMap<String, Int>(), expiring.get(listOf("a")))
        assertEquals(mapOf("a" to 1), lasting.get(listOf("a")))
    }

    @Test
    fun cachedProviderFetchesOnlyMissesOnceAndWritesThemBackToEveryCache() {
        val asked = mutableListOf<List<String>>()
        val source = object : Provider<String, Int?> {
            override fun get(keys: List<String>): Map<String, Int?> {
                asked += keys
                return keys.associateWith { it.length }
            }
        }
        val near = MemoryCache(mapOf("a" to 10))
        val far = MemoryCache<String, Int>()
        val provider = CachedProvider.Builder(source).addCache(near).addCache(far).build()

        assertEquals(mapOf("a" to 10, "bb" to 2), provider.get(listOf("a", "bb")))
        // The second call is served from the caches: the source is asked once, and only for "bb",
        // since near already held "a".
        assertEquals(mapOf("a" to 10, "bb" to 2), provider.get(listOf("a", "bb")))
        assertEquals(listOf("bb"), asked.flatten())
        // far received the fetched "bb" but not "a", which came from near.
        assertEquals(mapOf("bb" to 2), far.get(listOf("a", "bb")))
    }
}
