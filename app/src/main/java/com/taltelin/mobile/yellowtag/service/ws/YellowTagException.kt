package com.taltelin.mobile.yellowtag.service.ws

import com.taltelin.mobile.util.app.ApplicationException

/**
 * Custom exception to handle the exceptions from the yellow tag response.
 */
data class YellowTagException(
    val errorMessage: String,
    val path: String,
    val code: Int
) : ApplicationException(errorMessage)
