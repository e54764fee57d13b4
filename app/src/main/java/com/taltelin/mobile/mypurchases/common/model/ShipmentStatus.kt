package com.taltelin.mobile.mypurchases.common.model

import com.google.gson.annotations.SerializedName

/**
 * The state of a shipment; packages are listed in this order.
 */
enum class ShipmentStatus(val displayString: String) {
    @SerializedName("CANCELED") CANCELED("Canceled"),
    @SerializedName("PENDING") PENDING("Pending"),
    @SerializedName("SHIPPED") SHIPPED("Shipped"),
    @SerializedName("DELIVERED") DELIVERED("Delivered");

    val isPending: Boolean
        get() = this == PENDING

    val isCanceled: Boolean
        get() = this == CANCELED
}
