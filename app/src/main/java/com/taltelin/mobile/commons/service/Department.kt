/*
 * Holds a department's id, name and item count. Its list of commodities maps to the JSON field
 * named commodities.
 */
package com.taltelin.mobile.commons.service

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Department(
        @Expose
        var name: String? = null,
        @Expose
        var id: String? = null,
        @Expose
        var count: Int = 0,
        @Expose
        @SerializedName("commodities")
        var subCategories: List<Commodity>? = emptyList()) : Parcelable
