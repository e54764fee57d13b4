package com.taltelin.bedrock.model

/**
 * CRC Method: To Mutable
 * @return Map as a mutable map.
 */
fun <K, V> Box<Map<K, V>>.toMutable(): Box<Map<K, V>> {
    // The copy goes into a new Box, so the original box and map are left as they were.
    return Box(value.toMutableMap())
}

/**
 * rename, remove and set change the map in place, so call toMutable() first; a read-only map may
 * reject the writes.
 */
infix fun <K, V> Box<Map<K, V>>.rename(nameChange: Pair<K, K>): Box<Map<K, V>> {
    (value as MutableMap<K, V>).apply { if (containsKey(nameChange.first)) {
        // Any value already stored under the new key is overwritten; a missing old key leaves the
        // map unchanged.
        put(nameChange.second, getValue(nameChange.first))
        remove(nameChange.first)
    } }

    return this
}

fun <K, V> Box<Map<K, V>>.remove(vararg keys: K): Box<Map<K, V>> {
    (value as MutableMap<K, V>).apply { keys.forEach { remove(it) } }
    return this
}

/**
 * CRC Method: Set
 * Infix for inserting values into Map.
 * @return Map
 */
infix fun <K, V> Box<Map<K, V>>.set(keyValuePair: Pair<K, V>): Box<Map<K, V>> {
    (value as MutableMap<K, V>).apply { set(keyValuePair.first, keyValuePair.second) }
    return this
}
