package com.taltelin.mobile.pharmacy.domain.easyfill

/**
 * The result of an EasyFill order.
 */
data class EasyFillSubmitResponse(
    val success: Boolean = false,
    val reason: String? = null,
    val estimatedPickupDateTime: String? = null
) {
    fun toSummary() = EasyFillSummary(success, reason, estimatedPickupDateTime)
}
