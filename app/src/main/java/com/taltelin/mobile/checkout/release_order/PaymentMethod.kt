package com.taltelin.mobile.checkout.release_order

/**
 * PaymentMethod object
 */
data class PaymentMethod(val id: String)
