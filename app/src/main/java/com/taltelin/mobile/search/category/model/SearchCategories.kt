package com.taltelin.mobile.search.category.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Holds the primary categories and the full list of categories.
 */
@Parcelize
data class SearchCategories(
    val primaryCategories: List<Category>,
    val allCategories: List<Category>
) : Parcelable
