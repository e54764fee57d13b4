package com.taltelin.mobile.pharmacy.domain

/**
 * The pharmacy service's answer to an update, with its message.
 */
data class MobilePharmacyResponse(
    val success: Boolean = false,
    val message: String? = null
)
