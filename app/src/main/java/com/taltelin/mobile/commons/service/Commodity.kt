/*
 * Holds one commodity node of a category tree, with its id, name, item count and nested
 * sub-commodities, for Gson mapping and Parcelable transfer.
 */
package com.taltelin.mobile.commons.service

import android.os.Parcelable

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Commodity(
        @Expose
        var count: Int = 0,
        @Expose
        var name: String? = null,
        @Expose
        var id: String? = null,
        @Expose
        var subCommodities: List<SubCommodity>? = emptyList()) : Parcelable
