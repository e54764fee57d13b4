/*
 * Tells DiffUtil how the modify-review cart list changed between two snapshots. A pair of items
 * counts as the same row when seven identifying fields match, and that row is marked changed only
 * when one of three editable fields differs. DiffUtil calls areContentsTheSame only for pairs that
 * areItemsTheSame accepted.
 */
package com.taltelin.mobile.modifyorder.view.reviewadapter

import androidx.recyclerview.widget.DiffUtil
import com.taltelin.mobile.cart.domain.CartItem

/**
 * Diff callback to determine if the modifyreview cart list has changed.
 *
 * @param oldItems old items
 * @param newItems new items
 */
class ReviewDiffCallback(
    private val oldItems: List<CartItem>,
    private val newItems: List<CartItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    /**
     * All seven fields must be equal. A difference in any one of them, such as a new regular
     * display price, makes DiffUtil treat the pair as a removal and an insertion rather than an
     * update.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldItems[oldItemPosition].upc.equals(newItems[newItemPosition].upc)
                && oldItems[oldItemPosition].title.equals(newItems[newItemPosition].title)
                && oldItems[oldItemPosition].fulfillmentDetails.equals(newItems[newItemPosition].fulfillmentDetails)
                && oldItems[oldItemPosition].fulfillmentOptions == newItems[newItemPosition].fulfillmentOptions
                && oldItems[oldItemPosition].aisleAndCategory
                .equals(newItems[newItemPosition].aisleAndCategory)
                && oldItems[oldItemPosition].itemFulfillment == newItems[newItemPosition].itemFulfillment
                && oldItems[oldItemPosition].regularDisplayPrice
                .equals(newItems[newItemPosition].regularDisplayPrice))
    }

    /**
     * specialInstructions is not compared, so an item that differs only in its instruction text
     * produces no change for its row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Fields that can change for the same item while it is shown
        return (oldItems[oldItemPosition].isAllowSubstitutes ==
                newItems[newItemPosition].isAllowSubstitutes
                && oldItems[oldItemPosition].cartQuantity ==
                newItems[newItemPosition].cartQuantity
                && oldItems[oldItemPosition].isPriceChanged ==
                newItems[newItemPosition].isPriceChanged)
    }

}
