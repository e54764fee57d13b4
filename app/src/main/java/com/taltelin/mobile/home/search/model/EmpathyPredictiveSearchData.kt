package com.taltelin.mobile.home.search.model

/**
 * The suggestions for what was typed: [type] 0 for suggestions of the typed term, 1 for trending
 * searches offered when too little was typed.
 */
data class EmpathyPredictiveSearchData(
    val suggestions: List<SearchItem>,
    val type: Int,
    val searchTerm: String
)
