/*
 * Request body pairing an AddressWrapper with the items list, written under address and items
 * keys.
 */
package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShippingOptionsRequest(

    @Expose
    @SerializedName("address")
    val address: AddressWrapper,

    @Expose
    @SerializedName("items")
    val items: List<ShippingItemsWrapper>
)
