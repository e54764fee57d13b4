package com.taltelin.mobile.home.search.model

/**
 * A row of the search suggestions: a term and its kind (0 recent search, 1 trending,
 * 2 suggestion).
 */
data class SearchItem(val term: String, val type: Int)

/**
 * Recent searches as suggestion rows.
 */
fun List<String>.toSearchItems(): List<SearchItem> = map { SearchItem(it, HISTORY_ITEM_TYPE) }

private const val HISTORY_ITEM_TYPE = 0
