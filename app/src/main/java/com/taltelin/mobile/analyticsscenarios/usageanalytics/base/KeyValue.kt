/*
 * Turns an implementer's key and value into a pair or a one-entry map.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

interface KeyValue {
    val key: String
    val value: Any?

    fun asMap() = mapOf(asPair())
    @Suppress("UNCHECKED_CAST")
    fun asPair() = Pair(key, value) as Pair<String, Any>
}
