package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * What the sourcing service promises for a cart, by fulfillment type.
 */
data class SourcingServiceWrapper(
    @SerializedName("shipOptions")
    @Expose
    val shipOptions: ShippingOptions?
)
