/*
 * Quoted item count and product code; Gson reads and writes the code under the key gtin.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QuoteItem(
    @Expose val quantity: Int,
    @Expose @SerializedName("gtin") val upc: String
)
