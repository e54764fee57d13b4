/*
 * Holds a marketplace item's shipping method and seller ID and name, made Parcelable by
 * @Parcelize.
 */
package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MarketplaceItemData(
    val shippingMethod: String,
    val sellerId: String,
    val sellerName: String
) : Parcelable
