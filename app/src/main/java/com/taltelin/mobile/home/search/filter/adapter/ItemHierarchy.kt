/*
 * A Parcelable record of one category level with its tax number and display name, all optional.
 */
package com.taltelin.mobile.home.search.filter.adapter

import android.os.Parcelable
import com.taltelin.mobile.home.search.filter.model.CategoryLevel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ItemHierarchy(
    var level: CategoryLevel?,
    var taxNumber: String?,
    var displayName: String?
) : Parcelable
