package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Model class for representing the shipping details for a given shipment
 *
 */
@Parcelize
data class ShippingInfo(
    val shippingMethod: String,
    var shippingAddress: ShippingAddress,
    var contactInfo: ContactInfo
) : Parcelable
