package com.taltelin.bedrock.caching

/**
 * Provides the values it holds for the keys asked for; a key it has no value for is left out.
 */
interface Provider<K, out V> {
    fun get(keys: List<K>): Map<K, V>
}
