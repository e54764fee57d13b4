/*
 * Picks the first view state for a predictive search request and records the term in
 * previousPredictiveSearchTerm. A valid term gives Loading. An invalid one gives Success holding
 * PredictiveSearchData built from that term alone.
 */
package com.taltelin.mobile.home.search.viewmodel

import com.taltelin.mobile.components.search.SearchValidator
import com.taltelin.mobile.home.search.model.PredictiveSearchData
import com.taltelin.mobile.home.search.model.PredictiveSearchRequest
import com.taltelin.mobile.home.search.model.ViewState

internal fun BaseSearchViewModel.predictiveSearchValidator(request: PredictiveSearchRequest) =
        if (SearchValidator.isValidSearchTerm(request.searchTerm)) {
            // This is assigned in both branches, so the stored term matches the latest request
            // whether or not it passed validation.
            previousPredictiveSearchTerm = request.searchTerm
            ViewState.Loading(request.searchTerm)
        } else {
            previousPredictiveSearchTerm = request.searchTerm
            ViewState.Success(PredictiveSearchData(request.searchTerm))
        }
