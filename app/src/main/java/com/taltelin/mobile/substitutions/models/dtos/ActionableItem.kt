package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonClass

/**
 * Represents an ordered item with its substitutes, which the customer can take action on, like
 * accepting a substitution.
 */
@JsonClass(generateAdapter = true)
data class ActionableItem(
    val orderedUpc: String,
    val orderedQuantity: Int,
    val orderedItemDescription: String?,
    val subItems: List<SubItem> = emptyList(),
    val fulfilled: Int = 0,
    var isAccepted: Boolean = true
)
