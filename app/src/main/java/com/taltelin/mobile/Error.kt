package com.taltelin.mobile

import com.taltelin.mobile.util.app.ApplicationException

/**
 * A class representing the error state of a data source.
 *
 * This state has an error which can be accessed.
 */
internal data class Error(
    val applicationException: ApplicationException
) : Lce<Nothing>()
