package com.taltelin.mobile.addressdomain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 * A point on the map as the services send it.
 */
@Parcelize
data class Location(
    @Expose val lat: Double,
    @Expose val lng: Double
) : Parcelable
