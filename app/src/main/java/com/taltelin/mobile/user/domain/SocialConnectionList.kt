package com.taltelin.mobile.user.domain

/**
 * The identity providers (such as "google") linked to an account.
 */
data class SocialConnectionList(val data: List<SocialConnection>)

/**
 * One identity provider linked to an account.
 */
data class SocialConnection(val provider: String)
