/*
 * Pairs an address with its location as one Gson object; AddressValidForModality reads this shape
 * from its JSON "address" key.
 */
package com.taltelin.mobile.addressbook.domain

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.addressdomain.Location

data class LocationData(
    @SerializedName("address")
    @Expose
    val address: AddressContract,
    @SerializedName("location")
    @Expose
    val location: Location
)
