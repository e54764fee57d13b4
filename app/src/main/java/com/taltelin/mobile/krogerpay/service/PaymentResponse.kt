/*
 * Gson model of the payment-methods response; JSON cards fills payments, other fields map by name.
 */
package com.taltelin.mobile.krogerpay.service

import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.krogerpay.data.Payment

data class PaymentResponse(
    val addUrl: String,
    val editUrl: String,
    val ttl: Int,
    @SerializedName("cards")
    val payments: List<Payment>,
)
