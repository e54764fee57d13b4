/*
 * Holds a receipt's date, fulfillment method, store number, total amount and item count as an
 * Android Parcelable.
 */
package com.taltelin.mobile.analytics.events.purchasehistory

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReceiptInfo(
    val dateOfReceipt: String,
    val fulfillmentMethod: String,
    val storeNumber: String,
    val totalReceiptAmount: Double,
    val totalReceiptItems: Int
) : Parcelable
