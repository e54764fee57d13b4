package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Model class for representing an address used by my purchases
 *
 */
@Parcelize
data class ShippingAddress(
    val residential: String?,
    val addressLines: List<String>,
    val cityTown: String?,
    val stateProvince: String?,
    val postalCode: String?,
    val countryCode: String?
) : Parcelable {
    /**
     * Null parts print as the text "null", e.g. "null, OH 45202", and no separator is dropped.
     */
    val cityStatePostCode: String
        get() = "$cityTown, $stateProvince $postalCode"
}
