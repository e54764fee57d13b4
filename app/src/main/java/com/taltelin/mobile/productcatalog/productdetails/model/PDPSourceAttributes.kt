/*
 * Parcelable flags recording the modes a product details screen was opened from.
 */
package com.taltelin.mobile.productcatalog.productdetails.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PDPSourceAttributes(
    val isModifyOrderMode: Boolean,
    val isCartFlow: Boolean,
    val isFromRegulars: Boolean
) : Parcelable
