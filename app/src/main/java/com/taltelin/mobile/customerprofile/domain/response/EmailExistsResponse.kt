package com.taltelin.mobile.customerprofile.domain.response

import com.google.gson.annotations.Expose

/**
 * Whether an e-mail address is still free for a new account.
 */
data class EmailExistsResponse(
    @Expose
    val isAvailable: Boolean = false
)
