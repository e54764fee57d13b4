package com.taltelin.mobile.checkout.createorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Warnings of a created order, by kind.
 */
data class ItemWarnings(
    @SerializedName("prop65")
    @Expose
    val prop65: List<ItemWithWarning>?
)
