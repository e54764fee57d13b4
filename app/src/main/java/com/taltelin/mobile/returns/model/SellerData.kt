package com.taltelin.mobile.returns.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Returns data that is relevant to a particular seller
 *
 * @param name the seller name
 * @param items the items to be returned by a particular seller
 */
@Parcelize
data class SellerData(
    val name: String,
    val items: List<ReturnableItem>
) : Parcelable
