package com.taltelin.mobile.modifyorder.network

/**
 * A generic error without a user facing title or detail information.
 */
internal class GenericError(errorMessage: String? = null, userFacingMessage: String? = null) : ModifyError(
    null,
    userFacingMessage,
    errorMessage
)
