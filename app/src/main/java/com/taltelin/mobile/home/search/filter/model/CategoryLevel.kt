/*
 * Three parcelable category depths with ids 1 to 3.
 */
package com.taltelin.mobile.home.search.filter.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class CategoryLevel(val id: Int) : Parcelable {
    DEPARTMENT(1),
    CATEGORY(2),
    SUB_CATEGORY(3);

    /**
     * Steps one level deeper; SUB_CATEGORY stays SUB_CATEGORY.
     */
    fun plus() = if (this == DEPARTMENT) CATEGORY else SUB_CATEGORY

    /**
     * SUB_CATEGORY prints as sub-category.
     */
    override fun toString() = name.replace('_', '-').toLowerCase()
}
