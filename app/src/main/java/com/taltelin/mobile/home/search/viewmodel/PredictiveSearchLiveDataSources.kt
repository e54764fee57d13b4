package com.taltelin.mobile.home.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.home.search.model.EmpathyPredictiveSearchData
import com.taltelin.mobile.home.search.model.ViewState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

/*
 * The live data the search screens observe while the customer types. Each one listens to the
 * view model's channel of typed terms.
 */

/**
 * The immediate state of every typed term: loading for a valid term, an empty success otherwise.
 */
@ExperimentalCoroutinesApi
@FlowPreview
internal fun BaseSearchViewModel.predictiveSearchValidatorLiveDataSource(): LiveData<ViewState<*, *, *>> =
    predictiveSearchChannel.asFlow()
        .map { request -> predictiveSearchValidator(request) }
        .asLiveData(viewModelScope.coroutineContext)

/**
 * The predictive results of the term the customer stopped typing at ([predictiveSearchDelay]);
 * a newer term cancels the search of the previous one.
 */
@ExperimentalCoroutinesApi
@FlowPreview
internal fun BaseSearchViewModel.predictiveSearchResultLiveDataSource(): LiveData<ViewState<*, *, *>> =
    predictiveSearchChannel.asFlow()
        .debounce(predictiveSearchDelay)
        .mapLatest { request -> predictiveSearchResult(request) }
        .asLiveData(viewModelScope.coroutineContext)

/**
 * The empathy suggestions of the typed term, after the suggestions delay (none for the first
 * call); a newer term cancels the previous lookup.
 */
@ExperimentalCoroutinesApi
@FlowPreview
internal fun BaseSearchViewModel.empathyPredictiveSearchLiveDataSource(): LiveData<EmpathyPredictiveSearchData> =
    empathyPredictiveSearchChannel.asFlow()
        .debounce { getEmpathySuggestionsDelay() }
        .mapLatest { searchTerm -> empathyPredictiveSearch(searchTerm) }
        .asLiveData(viewModelScope.coroutineContext)
