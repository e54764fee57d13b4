package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A receipt's address in two printed lines; address1 and address2 are the names the receipt
 * service gives them.
 */
@Parcelize
data class StoreAddress(
    val addressLine: String,
    val cityStatePostCode: String
) : Parcelable {
    val address1: String
        get() = addressLine

    val address2: String
        get() = cityStatePostCode
}
