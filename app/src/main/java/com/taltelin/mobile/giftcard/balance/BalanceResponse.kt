package com.taltelin.mobile.giftcard.balance

/**
 * Gift card balance check response
 *
 */
data class BalanceResponse(
    val cardNumber: String,
    val balance: Double
)
