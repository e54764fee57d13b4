package com.taltelin.mobile.home.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Joining with '_' loses boundaries: ["a_b"] and ["a", "b"] both give "a_b". An empty list gives
 * "".
 */
@Parcelize
data class FilterDataResult(
    val filterChoices: List<String>,
    val filterOptions: List<String>
) : Parcelable {

    /**
     * filterChoices outputted as a '_' delimited string
     */
    val filterChoicesAsString: String
        get() = filterChoices.joinToString(separator = "_")

    /**
     * filterOptions outputted as a '_' delimited string
     */
    val filterOptionsAsString: String
        get() = filterOptions.joinToString(separator = "_")
}
