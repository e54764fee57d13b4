/*
 * Pairs a selected and a deselected string, passable as a Parcelable.
 */
package com.taltelin.mobile.commons.service

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DarkMode (
    var selected : String,
    var deselected : String
) : Parcelable
