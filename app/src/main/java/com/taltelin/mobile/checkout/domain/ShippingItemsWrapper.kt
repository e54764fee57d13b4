/*
 * Serializes one item under upc and quantity JSON keys; ShippingOptionsRequest sends a list of
 * these.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShippingItemsWrapper(

    @Expose
    @SerializedName("upc")
    val upc: String,

    @Expose
    @SerializedName("quantity")
    val quantity: Int
)
