package com.taltelin.mobile.pharmacy.domain.authentication

/**
 * The pharmacy sign-in result: the session token when the credentials are good and linked to a
 * pharmacy account, else why not (invalid, locked by wrong security answers, unlocked for a while
 * by customer support, not linked), with the text to show.
 */
data class AuthenticationResponse(
    val sessionToken: String? = null,
    val message: String = "",
    val isLinked: Boolean = false,
    val isInvalid: Boolean = false,
    val isLocked: Boolean = false,
    val isAccountLocked: Boolean = false,
    val isAccountTemporarilyUnlocked: Boolean = false
)
