/*
 * Parcelable value holding one category's name, identifier and image location.
 */
package com.taltelin.mobile.search.category.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Category(
    val name: String,

    val id: String,

    val imageUrl: String
) : Parcelable
