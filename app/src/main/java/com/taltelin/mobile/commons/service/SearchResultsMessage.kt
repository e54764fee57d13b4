package com.taltelin.mobile.commons.service

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Message model to define additional details about search results.
 */
@Parcelize
class SearchResultsMessage(
    @Expose @SerializedName("message") val message: String,
    @Expose @SerializedName("priority") val priority: Int
) : Parcelable
