/*
 * Supplies DiffUtil with a row-by-row comparison of an old and a new RefundItem list, so an
 * adapter can animate only the rows that changed.
 */
package com.taltelin.mobile.refund.adapters

import androidx.recyclerview.widget.DiffUtil
import com.taltelin.mobile.refund.model.RefundItem

class RefundDiffCallback(
    val oldItems: List<RefundItem>,
    val newItems: List<RefundItem>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * A row counts as the same item only when both UPC and description match, so a change to
     * either one shows as a removal plus an insertion rather than an update.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].upc == newItems[newItemPosition].upc &&
            oldItems[oldItemPosition].description == newItems[newItemPosition].description
    }

    /**
     * A matched row is redrawn when any of its three quantities, its price or its refund reason
     * differs.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return oldItem.refundedQuantity == newItem.refundedQuantity &&
            oldItem.refundableQuantity == newItem.refundableQuantity &&
            oldItem.quantityToRefund == newItem.quantityToRefund &&
            oldItem.price == newItem.price &&
            oldItem.refundReason == newItem.refundReason
    }
}
