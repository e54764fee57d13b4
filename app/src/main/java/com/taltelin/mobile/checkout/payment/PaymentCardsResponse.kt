package com.taltelin.mobile.checkout.payment

import com.google.gson.annotations.Expose
import com.taltelin.mobile.checkout.payment.data.PaymentCard

/**
 * The cards of a wallet and the pages to add or edit one.
 */
data class PaymentCardsResponse(
    @Expose val addUrl: String,
    @Expose val editUrl: String,
    @Expose val cards: List<PaymentCard> = emptyList()
)
