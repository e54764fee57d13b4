/*
 * Holds one filter section's title and its applied filter labels.
 */
package com.taltelin.mobile.search.filter.adapters

data class FilterHeaderData(
    var headerTitle: String = "",
    var appliedFilters: List<String> = listOf()
)
