package com.taltelin.mobile.registration.service

import com.google.gson.annotations.Expose

/**
 * Whether a loyalty card number or alternate id can be used for the new account, and why not.
 */
data class RegistrationLoyaltyResponse(
    @Expose
    val isAvailableToUse: Boolean = false,
    @Expose
    val reason: String = ""
)
