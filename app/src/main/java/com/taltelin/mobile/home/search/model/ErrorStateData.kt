package com.taltelin.mobile.home.search.model

import com.taltelin.mobile.commons.data.model.SearchErrorData

/**
 * A failed search: what was searched, and what the product service answered.
 */
data class ErrorStateData(
    val searchTerm: String,
    val searchType: Int,
    val searchErrorData: SearchErrorData?
)
