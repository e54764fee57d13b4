/*
 * Gson model for a card response: URLs for adding and editing a card, plus the default card read
 * from JSON key "card", which may be null.
 */
package com.taltelin.mobile.checkout.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.checkout.payment.data.PaymentCard

data class CardResponse(
    @Expose
    val addUrl: String,
    @Expose
    val editUrl: String,
    @Expose
    @SerializedName("card")
    val defaultCard: PaymentCard?
)
