package com.taltelin.mobile.checkout.createorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.addressdomain.Location

/**
 * Where an order is fulfilled: the store (pickup, delivery) or the distribution center (ship),
 * and the customer's address and location for delivery and ship.
 */
data class CreateOrderModality(
    @SerializedName("address")
    @Expose
    val address: AddressContract? = null,

    @SerializedName("location")
    @Expose
    val location: Location? = null,

    @SerializedName("divStore")
    @Expose
    val divStore: String? = null,

    @SerializedName("shipDistributionCenter")
    @Expose
    val shipDistributionCenter: String? = null
)
