package com.taltelin.mobile.pharmacy.domain.easyfill

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A message about a prescription to show the user; its alert type is "error", "warning" or "info".
 */
@Parcelize
data class HumanReadableMessage(
    val alertType: String = "",
    val message: String = ""
) : Parcelable
