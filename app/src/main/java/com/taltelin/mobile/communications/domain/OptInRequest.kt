/*
 * Parcelable opt-in change request; every field is marked @Expose for Gson.
 */
package com.taltelin.mobile.communications.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OptInRequest(
    @Expose var phoneNumber: String? = null,
    @Expose var optIn: Boolean,
    @Expose var triggerType: String
) : Parcelable
