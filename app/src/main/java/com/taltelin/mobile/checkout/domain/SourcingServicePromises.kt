/*
 * Wraps the sourcing service's promises object so Gson can read it from the JSON key promises.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SourcingServicePromises(
    @SerializedName("promises")
    @Expose
    val promises: SourcingServiceWrapper
)
