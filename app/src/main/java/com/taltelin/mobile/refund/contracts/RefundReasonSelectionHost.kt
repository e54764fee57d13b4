package com.taltelin.mobile.refund.contracts

/**
 * The reason step: choose the reason of the item at a position, or take an item off the refund.
 */
interface RefundReasonSelectionHost {
    fun showReasonBottomSheet(listPosition: Int)
    fun removeItemAt(index: Int)
}
