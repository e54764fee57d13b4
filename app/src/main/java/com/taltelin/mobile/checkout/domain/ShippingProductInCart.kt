/*
 * Cart product whose upc serializes under the gtin13 key.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShippingProductInCart(
    @Expose
    @SerializedName("gtin13")
    val upc: String,
    @SerializedName("offerId")
    val offerId: String? = null,
    @Expose
    @SerializedName("quantity")
    val quantity: Int
)
