package com.taltelin.mobile.commons.service

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Action model for quick filter suggestions.
 */
@Parcelize
class QuickFilterAction(
    @Expose @SerializedName("href") val href: String,
    @Expose @SerializedName("parameters") val quickFilterParameters: Map<String, String>
) : Parcelable
