/*
 * Parcelable opt-in status reply whose fields both have defaults.
 */
package com.taltelin.mobile.communications.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OptInStatusResponse(
    @Expose val phoneNumber: String? = null,
    @Expose val customerOptedIn: Boolean = false
) : Parcelable
