package com.taltelin.mobile.registration.service

import com.google.gson.annotations.Expose

/**
 * The account created by a registration.
 */
data class RegistrationResponse(
    @Expose
    val userId: String? = null,
    @Expose
    val emailAddress: String? = null
)
