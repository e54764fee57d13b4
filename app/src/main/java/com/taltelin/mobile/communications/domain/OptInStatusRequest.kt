/*
 * Parcelable opt-in status query whose phone number and trigger type are both required non-null
 * strings.
 */
package com.taltelin.mobile.communications.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OptInStatusRequest(
    @Expose
    var phoneNumber: String,
    @Expose
    var triggerType: String
) : Parcelable
