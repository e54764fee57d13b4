/*
 * Models one shipping-quote item for JSON, where upc is written under the key gtin13; productId
 * and product default to null, so only the code is required.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShippingQuoteItem(
    @SerializedName("gtin13")
    @Expose
    val upc: String,
    @SerializedName("productId")
    @Expose
    val productId: String? = null,
    @SerializedName("product")
    @Expose
    val shippingProduct: ShippingProductWrapper? = null
)
