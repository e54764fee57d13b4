package com.taltelin.mobile.checkout.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 * Until when a shipping option holds: a date-time and its time zone.
 */
@Parcelize
data class Expiration(
    @Expose val value: String,
    @Expose val timezone: String
) : Parcelable
