package com.taltelin.mobile.modifyorder.network

/**
 * Base class for any errors coming back from the modify order flow.
 */
sealed class ModifyError(
    val userFacingTitle: String?,
    val userFacingMessage: String?,
    val errorMessage: String?
)
