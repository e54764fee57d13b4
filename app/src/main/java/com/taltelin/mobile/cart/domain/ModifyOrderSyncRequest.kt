package com.taltelin.mobile.cart.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The cart changes of an order being modified.
 */
data class ModifyOrderSyncRequest(
    @SerializedName("cart")
    @Expose
    val cart: CartSyncRequest,

    @SerializedName("orderId")
    @Expose
    val orderId: String
)
