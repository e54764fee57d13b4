package com.taltelin.mobile.cart.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A basket as the cart service holds it after a read or a sync.
 */
data class CartSyncResponse(
    @SerializedName("profileId")
    @Expose
    val profileId: String?,

    @SerializedName("basketId")
    @Expose
    val basketId: String?,

    @SerializedName("name")
    @Expose
    val name: String?,

    @SerializedName("eTag")
    @Expose
    val eTag: String?,

    @SerializedName("items")
    @Expose
    val cartItemList: List<CartItem>?
)
