package com.taltelin.mobile.giftcard.balance

/**
 * Request model to check the gift card balance
 *
 */
data class BalanceRequest(
    val cardNumber: String,
    val pin: String
)
