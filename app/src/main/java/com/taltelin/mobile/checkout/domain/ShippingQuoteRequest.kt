/*
 * Gathers locale, quote items and cart contents into one JSON body for a shipping quote, with
 * orderItems written under the key items rather than its property name.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShippingQuoteRequest(
    @SerializedName("locale")
    @Expose
    val locale: LocaleWrapper,
    @SerializedName("items")
    @Expose
    val orderItems: List<ShippingQuoteItem>,
    @SerializedName("cart")
    @Expose
    val cart: List<ShippingProductInCart>
)
