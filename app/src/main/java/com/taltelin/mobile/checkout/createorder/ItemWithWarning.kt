package com.taltelin.mobile.checkout.createorder

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An ordered item that needs a warning shown with it (e.g. California Proposition 65).
 */
@Parcelize
data class ItemWithWarning(
    @SerializedName("upc")
    @Expose
    val upc: String?,

    @SerializedName("warning")
    @Expose
    val warning: String?
) : Parcelable
