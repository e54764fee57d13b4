/*
 * Holds an alternate id change as Gson-annotated, parcelable data: the current id, the new id and
 * a status, each nullable and defaulting to null.
 */
package com.taltelin.mobile.loyalty.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AlternateIdUpdate(
    @Expose
    var currentAlternateId: String? = null,
    @Expose
    var newAlternateId: String? = null,
    @Expose
    var status: String? = null
) : Parcelable
