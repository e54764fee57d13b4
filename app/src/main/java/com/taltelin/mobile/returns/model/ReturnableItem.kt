/*
 * Parcelable line item for a return: fixed order data plus three mutable choices the user edits,
 * which are quantity, reason and note. It converts itself into the item sent in a start-return
 * request.
 */
package com.taltelin.mobile.returns.model

import android.os.Parcelable

import com.taltelin.mobile.returns.network.model.StartReturnRequest

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes the constructor properties, so the user's edits survive parceling.
 */
@Parcelize
data class ReturnableItem(
    val upc: String,
    val description: String,
    val lineItemReference: String,
    val refundableQuantity: Int,
    val refundedQuantity: Int,
    val imageURL: String,
    val unitPrice: Double,
    val sellerName: String?,
    var quantityToRefund: Int = 0,
    var returnReason: ReturnReason = ReturnReason.NO_REASON,
    var note: String = ""
) : Parcelable {

    // Items sold by a third-party seller carry a seller name
    @IgnoredOnParcel
    internal val isMarketplaceItem: Boolean = sellerName != null

    /**
     * Sends reasonCode rather than the label, and uses the mutable fields as they are at call
     * time.
     */
    internal fun toRequestItem(): StartReturnRequest.Item {
        return StartReturnRequest.Item(
            upc,
            quantityToRefund,
            lineItemReference,
            returnReason.reasonCode,
            note
        )
    }
}
