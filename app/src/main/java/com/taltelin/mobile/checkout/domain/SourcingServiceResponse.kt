/*
 * Outermost JSON layer, whose data key holds the SourcingServicePromises wrapper.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SourcingServiceResponse(
    @SerializedName("data")
    @Expose
    val data: SourcingServicePromises
)
