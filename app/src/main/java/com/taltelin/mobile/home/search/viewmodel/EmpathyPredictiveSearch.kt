/*
 * Fetches empathy suggestions for a typed term and packs them with a length-based flag and the
 * term as typed. A failed call (Left) or a response without data gives an empty suggestion list.
 */
package com.taltelin.mobile.home.search.viewmodel

import com.taltelin.mobile.home.search.model.EmpathyPredictiveSearchData
import com.taltelin.mobile.home.search.model.toSearchItems

internal suspend fun BaseSearchViewModel.empathyPredictiveSearch(
    searchTerm: String
): EmpathyPredictiveSearchData {
    // Terms shorter than 3 characters are sent as null
    val term = searchTerm.takeIf { it.length >= 3 }

    val suggestedSearchesItems = searchRepository.performEmpathySuggestionSearch(
        term, intentArgs.modality
    )
        .rightOrNull()?.data?.toSearchItems()
        .orEmpty()

    return EmpathyPredictiveSearchData(
        suggestedSearchesItems,
        if (searchTerm.length >= 3) { 0 } else {
            1
        },
        searchTerm
    )
}
