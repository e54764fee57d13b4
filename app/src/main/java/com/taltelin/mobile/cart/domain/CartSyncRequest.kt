package com.taltelin.mobile.cart.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The cart changes made on the device since the last sync: items to add, to change and to remove.
 */
data class CartSyncRequest(
    @SerializedName("addItems")
    @Expose
    val addItems: List<SyncItem>,

    @SerializedName("patchItems")
    @Expose
    val patchItems: List<SyncItem>,

    @SerializedName("removeItems")
    @Expose
    val removeItems: List<SyncItem>
)
