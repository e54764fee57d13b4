package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonClass

/**
 * Represents an ordered item with its substitutes, which the customer cannot take any action on.
 */
@JsonClass(generateAdapter = true)
data class NonActionableItem(
    val orderedUpc: String,
    val orderedQuantity: Int,
    val orderedItemDescription: String?,
    val subItems: List<SubItem> = emptyList(),
    val fulfilled: Int = 0
)
