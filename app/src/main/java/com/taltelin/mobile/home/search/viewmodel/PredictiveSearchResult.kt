/*
 * Runs a suggestive search for a valid term and maps the repository's Either into a view state.
 * Left becomes Error and Right becomes Success. An invalid term gives None without calling the
 * repository.
 */
package com.taltelin.mobile.home.search.viewmodel

import com.taltelin.mobile.components.search.SearchValidator
import com.taltelin.mobile.home.search.model.PredictiveSearchRequest
import com.taltelin.mobile.home.search.model.ViewState
import com.taltelin.mobile.util.Either

internal suspend fun BaseSearchViewModel.predictiveSearchResult(request: PredictiveSearchRequest):
        ViewState<*, *, *> {
    return if (SearchValidator.isValidSearchTerm(request.searchTerm)) {
        // The Left value goes through orEmpty before reaching Error, so Error never receives null.
        when (val result =
            searchRepository.performSuggestiveSearch(request, intentArgs.modality)) {
            is Either.Left -> ViewState.Error(result.left().orEmpty())
            is Either.Right -> ViewState.Success(result.right())
        }
    } else {
        ViewState.None
    }
}
