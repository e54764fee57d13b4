package com.taltelin.mobile.returns.model

import android.os.Parcelable
import com.taltelin.mobile.returns.network.model.StartReturnRequest
import kotlinx.android.parcel.Parcelize

/**
 * An order whose items can be submitted for return
 */
@Parcelize
data class ReturnableOrder(
    val items: MutableList<ReturnableItem>,
    val subOrderID: String,
    val kcpOrderID: String,
    val version: String
) : Parcelable {

    /**
     * Returns a list of items that would be a part of this order's refund request. An item gets
     * included if the customer wants any number of quantity refunded on this item.
     *
     * @return A list of [ReturnableItem]s
     */
    val itemsToReturn: List<ReturnableItem>
        get() {
            // Re-evaluated on every access, so it reflects the current quantities. Items with zero
            // or negative quantityToRefund are left out, and if none qualify the list is empty.
            return items.filter { it.quantityToRefund > 0 }
        }

    /**
     * The action is always REFUND. The request carries subOrderID, while the API path takes
     * kcpOrderID.
     */
    internal fun toRequest(userID: String) =
        StartReturnRequest.RequestBody(
            userId = userID,
            requestedAction = StartReturnRequest.Action.REFUND,
            subOrderId = subOrderID,
            subOrderVersion = version,
            items = itemsToReturn.map { it.toRequestItem() }
        )
}
