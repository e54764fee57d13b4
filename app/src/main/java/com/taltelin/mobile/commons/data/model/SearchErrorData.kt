package com.taltelin.mobile.commons.data.model

import okhttp3.HttpUrl

/**
 * Data class for handling the search error information
 */
data class SearchErrorData(
    val url: HttpUrl? = null,
    val statusCode: Int = -1
)
