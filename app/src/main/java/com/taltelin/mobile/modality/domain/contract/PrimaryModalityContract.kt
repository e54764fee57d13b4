/*
 * Holds one string for each modality under the upper-case JSON keys PICKUP, IN_STORE, DELIVERY and
 * SHIP, the keys that an activeModality value names.
 */
package com.taltelin.mobile.modality.domain.contract

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PrimaryModalityContract(
    @Expose
    @SerializedName("PICKUP")
    val pickup: String,

    @Expose
    @SerializedName("IN_STORE")
    val inStore: String,

    @Expose
    @SerializedName("DELIVERY")
    val delivery: String,

    @Expose
    @SerializedName("SHIP")
    val ship: String
)
