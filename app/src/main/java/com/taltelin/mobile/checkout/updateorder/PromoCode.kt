/*
 * Promo code entry sent inside ApplyPromoRequest.
 */
package com.taltelin.mobile.checkout.updateorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * operationResponse is written under the JSON key "action", not under its property name.
 */
data class PromoCode(
    @Expose
    @SerializedName("code")
    val code: String,
    @Expose
    @SerializedName("action")
    val operationResponse: Action
)
