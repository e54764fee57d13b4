/*
 * Holds one order's pre-tip total, tip bounds and items, mapped to JSON.
 */
package com.taltelin.mobile.tiprate.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TipRateOrder(
    val fulfillmentId: String,
    val totalBeforeTip: Double,
    val initialTip: Double,
    val maximumTip: Double,
    val items: List<TipRateItem>
)
