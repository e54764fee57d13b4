package com.taltelin.mobile.commons.service

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

/**
 * Sub commodity model.
 */
@Parcelize
data class SubCommodity(
    @Expose var count: Int = 0,
    @Expose var name: String? = null,
    @Expose var id: String? = null
) : Parcelable
