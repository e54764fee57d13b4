/*
 * Holds the two alternate id fields of a change without a status, both nullable and defaulting to
 * null.
 */
package com.taltelin.mobile.loyalty.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AlternateIdUpdateInput(
    @Expose
    var currentAlternateId: String? = null,
    @Expose
    var newAlternateId: String? = null
) : Parcelable
