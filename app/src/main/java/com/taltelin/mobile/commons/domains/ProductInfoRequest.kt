package com.taltelin.mobile.commons.domains

import android.os.Parcelable

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

/**
 * A request to get product info details.
 */
@Parcelize
data class ProductInfoRequest(
    @Expose
    val division: String,
    @Expose
    val upcs: List<String>,
    @Expose
    val banner: String,
    @Expose
    val store: String,
    @Expose
    val inclusions: List<String>? = emptyList(),
) : Parcelable
