package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Who ships the items of a shipping quote.
 */
data class Vendor(
    @Expose val id: String,
    @Expose @SerializedName("name") val displayName: String
) {
    val name: String
        get() = displayName
}
