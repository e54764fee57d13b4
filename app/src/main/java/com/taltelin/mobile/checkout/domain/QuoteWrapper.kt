/*
 * Bundles one vendor quote, with its items, fulfillment type, delivery options and expiry, read by
 * Gson from the JSON keys modality and expiration.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.modality.ModalityType

data class QuoteWrapper(
    @Expose val id: String,
    @Expose val vendor: Vendor,
    @Expose val items: Items,
    @Expose @SerializedName("modality") val fulfillmentType: ModalityType,
    @Expose val options: List<QuoteOption>,
    @Expose @SerializedName("expiration") val expiration: QuoteExpiration,
    var expanded: Boolean = false,
    var selectedId: String? = null
)
