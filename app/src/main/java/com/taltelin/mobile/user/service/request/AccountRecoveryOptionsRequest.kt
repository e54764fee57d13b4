package com.taltelin.mobile.user.service.request

import com.google.gson.annotations.Expose

/**
 * Request body to get account recovery options for the given email address.
 *
 * @param emailAddress user's email address.
 */
data class AccountRecoveryOptionsRequest(
    @Expose
    val emailAddress: String
)
