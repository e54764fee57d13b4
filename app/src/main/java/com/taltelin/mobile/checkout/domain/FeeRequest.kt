package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Asks for the service fees of a store for the given fulfillment types.
 */
data class FeeRequest(
    @SerializedName("banner")
    @Expose
    val banner: String,

    @SerializedName("division")
    @Expose
    val division: String,

    @SerializedName("store")
    @Expose
    val store: String,

    @SerializedName("basketId")
    @Expose
    val basketId: String?,

    @SerializedName("fulfillmentTypes")
    @Expose
    val fulfillmentTypes: List<String>
)
