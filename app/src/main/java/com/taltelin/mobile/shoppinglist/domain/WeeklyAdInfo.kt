package com.taltelin.mobile.shoppinglist.domain

/**
 * Weekly ad specific shopping list information.
 */
data class WeeklyAdInfo(
    /** String in ISO-8601 date-time format. */
    val startDate: String,
    /** String in ISO-8601 date-time format. */
    val endDate: String,
    val priceString: String?,
    /** Display name of the item; may be null. */
    val displayName: String?
)
