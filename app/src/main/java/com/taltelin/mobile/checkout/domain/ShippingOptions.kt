package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The ways a ship-to-home cart can be shipped.
 */
data class ShippingOptions(
    @SerializedName("options")
    @Expose
    val shippingOptionList: List<ShippingOptionWrapper>?
)
