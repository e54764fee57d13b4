package com.taltelin.mobile.mockdata.model

/**
 * Sends mock calls whose file path contains [query] to the mock data file at [filePath].
 */
data class QueryRedirect(
    val query: String,
    val filePath: String
)
