/*
 * Response that carries a card number, which Gson reads from the JSON key cardNumber.
 */
package com.taltelin.mobile.loyalty.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdateShopperCardResponse(
    @Expose
    @SerializedName("cardNumber")
    var cardNumber: String
)
