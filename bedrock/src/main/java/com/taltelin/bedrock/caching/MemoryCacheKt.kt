/*
 * Chainable extensions append a policy to a MemoryCache and return the same cache; each policy
 * first runs on the next get or set.
 */
@file:JvmName("MemoryCacheKt")

package com.taltelin.bedrock.caching

import kotlin.time.Duration
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
fun <K, V> MemoryCache<K, V>.withMaxItemLifetime(maxItemLifetime: Duration) = apply {
    policies.add(MemoryCache.ItemLifetimePolicy(maxItemLifetime))
}

fun <K, V> MemoryCache<K, V>.withMaxItemCount(maxItemCount: Int) = apply {
    policies.add(MemoryCache.ItemCountPolicy(maxItemCount))
}
