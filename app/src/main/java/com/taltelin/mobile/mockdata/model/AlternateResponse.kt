package com.taltelin.mobile.mockdata.model

/**
 * Alternate responses to be given on a certain Interceptor call
 */
data class AlternateResponse(
    val identifierCode: Int,
    val responseCode: Int,
    val expectedQuery: String,
    val filePath: String
)
