package com.taltelin.mobile.circular.model

/**
 * Defines a data model, containing the items to be shown in the list with a [categoryId]
 * and a [categoryName] within each section
 *
 * @property categoryId The unique id of the category to which the items belong in the list
 * @property categoryName The name of the category to which the items belong in the list
 * @property items The list of weekly ad items
 */
data class WeeklyAdAdapterSection(
        val categoryId: Long,
        val categoryName: String,
        val items: List<WeeklyAdAdapterItem>
)
