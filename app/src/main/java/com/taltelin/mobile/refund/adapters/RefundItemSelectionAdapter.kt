/*
 * Shows the first refund step as a list whose position 0 is a receipt header and whose later
 * positions are refund items. Item positions are therefore one more than the matching index in
 * mData. Quantity changes from a row go through setQuantityForItem to the host. New lists arrive
 * through updateList, which diffs against the current list before replacing it.
 */
package com.taltelin.mobile.refund.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.mypurchases.common.model.Receipt
import com.taltelin.mobile.refund.contracts.RefundItemSelectionHost
import com.taltelin.mobile.refund.model.RefundItem

class RefundItemSelectionAdapter(
    val host: RefundItemSelectionHost,
    private val receipt: Receipt
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds only the items; the header is not part of this list.
     */
    var mData: List<RefundItem> = emptyList()
    val headerId: Long = 474754666

    override fun getItemCount(): Int {
        // The extra one is the header row, so the header still shows when mData is empty.
        return mData.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the layout resource id from getItemViewType, so it can be inflated
        // directly.
        return when (viewType) {
            R.layout.refund_header -> {
                val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                RefundListHeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                RefundItemSelectionViewHolder(view, this::setQuantityForItem)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RefundListHeaderViewHolder -> {
                holder.bindData(receipt, R.string.select_items_to_refund, R.string.step_one_of_three)
            }
            is RefundItemSelectionViewHolder -> {
                holder.bindItem(mData[position - 1])
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // The header has a fixed id, and each item's id comes from its UPC hash, so two items with
        // the same UPC get the same id.
        return when (position) {
            0 -> headerId
            else -> mData[position - 1].upc.hashCode().toLong()
        }
    }

    /**
     * The index arrives already adjusted for the header, so it is forwarded to the host unchanged.
     */
    fun setQuantityForItem(index: Int, quantity: Int) {
        host.setQuantityForItem(index, quantity)
    }

    fun updateList(newList: List<RefundItem>) {
        // The diff must be computed before mData is replaced, because the callback reads the old
        // list.
        val diffResult = DiffUtil.calculateDiff(RefundDiffCallback(mData, newList))
        mData = newList
        diffResult.dispatchUpdatesTo(RefundListUpdateCallback(this))
    }

    override fun getItemViewType(position: Int) = when (position) {
        0 -> R.layout.refund_header
        else -> R.layout.refund_list_item_view
    }
}
