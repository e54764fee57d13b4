package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Represents basic reference values for matching a purchase to a physical store.
 *
 * @property divisionNumber the division number for the division of origin for the purchase.
 * @property terminalNumber The terminal id associated with the purchase.
 * @property storeNumber   The store id associated with the purchase.
 */
@Parcelize data class ReceiptSummaryInfo(
    val divisionNumber: String,
    val terminalNumber: String,
    val storeNumber: String
) : Parcelable
