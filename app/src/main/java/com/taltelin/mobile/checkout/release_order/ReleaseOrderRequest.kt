package com.taltelin.mobile.checkout.release_order

/**
 * Release Order Request object
 */
data class ReleaseOrderRequest(
    val gratuityAmount: Double?,
    val paymentMethod: PaymentMethod,
    val orderId: String
)
