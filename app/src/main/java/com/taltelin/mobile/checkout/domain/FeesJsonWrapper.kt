package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The service fees of a store, one adjustment per fulfillment type asked for.
 */
data class FeesJsonWrapper(
    @SerializedName("feeAdjustments")
    @Expose
    val feeAdjustments: List<FeeAdjustment>?
)
