/*
 * Parcelable pair of selected and deselected strings for light mode.
 */
package com.taltelin.mobile.commons.service

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LightMode(
    var selected: String,
    var deselected: String
) : Parcelable
