package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

/**
 * value may be null, so maps built from these entries can hold null values.
 */
interface KeyValue {
    val key: String
    val value: Any?

    fun asMap() = mapOf(key to value)
    /**
     * Used to combine several keys into one map, as Monetization does.
     */
    fun asPair() = Pair(key, value)
}
