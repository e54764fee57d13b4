package com.taltelin.mobile.home.search.model

import com.taltelin.mobile.home.search.filter.model.SortAndFilterData

/**
 * Used by Sort and Filter Fragment to receive intent arguments.
 */
data class SortAndFilterIntentData(
    val deepSearchRequest: DeepSearchRequest,
    val sortAndFilterData: SortAndFilterData
)
