package com.taltelin.mobile.mockdata.model

/**
 * Vessel to manage the redirection queries to data files
 * can add any number of keys
 */
data class DataRepathObject(
    val keyValuePairs: List<QueryRedirect>
)
