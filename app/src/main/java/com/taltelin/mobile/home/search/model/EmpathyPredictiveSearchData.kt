package com.taltelin.mobile.home.search.model

/**
 * The suggestions for what was typed: [headerType] 0 for suggestions of the typed term, 1 for
 * trending searches offered when too little was typed.
 */
data class EmpathyPredictiveSearchData(
    val suggestions: List<SearchItem>,
    val headerType: Int,
    val searchTerm: String
) {
    /** Whether the suggestion service offered nothing for the term. */
    fun noResultFromEmpathy(): Boolean = suggestions.isEmpty()
}
