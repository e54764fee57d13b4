package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Represents the shipping [PurchaseItem] that [quantity] of items with [lineItemReference] id will be shipped.
 *
 * @property lineItemReference the purchase item belonging to this shipment's contents
 * @property quantity the [lineItemReference]'s quantity
 */
@Parcelize data class ShipmentContents(
    var lineItemReference: String,
    var quantity: Int
) : Parcelable
