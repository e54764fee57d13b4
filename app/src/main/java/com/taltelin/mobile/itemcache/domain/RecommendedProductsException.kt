package com.taltelin.mobile.itemcache.domain

import com.taltelin.mobile.util.app.ApplicationException

/**
 * An exception that houses an error message and the path generating the error
 *
 * @property errorMessage The error message captured from the response
 * @property path The path used to generate the error
 * @property code The response code
 */
public data class RecommendedProductsException(
    val errorMessage: String,
    val path: String,
    val code: Int
) : ApplicationException(errorMessage)
