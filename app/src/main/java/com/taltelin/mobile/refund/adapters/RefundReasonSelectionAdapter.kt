/*
 * Shows the second refund step, which has the same header-then-items layout as the first: position
 * 0 is the receipt header and each later position is one more than its index in mData. Each item
 * row gets two callbacks. One asks the host to show the reason bottom sheet for that item, and the
 * other asks the host to remove the item. The host is expected to respond by passing a new list to
 * updateList, which diffs it against the current list.
 */
package com.taltelin.mobile.refund.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.mypurchases.common.model.Receipt
import com.taltelin.mobile.refund.contracts.RefundReasonSelectionHost
import com.taltelin.mobile.refund.model.RefundItem

class RefundReasonSelectionAdapter(
    private val host: RefundReasonSelectionHost,
    private val receipt: Receipt,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mData: List<RefundItem> = emptyList()

    override fun getItemCount(): Int {
        // The extra one is the header row, so the header still shows when mData is empty.
        return mData.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.refund_header -> {
                val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                RefundListHeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                // The view type is the layout resource id, and item rows use the same layout as
                // the first step.
                RefundReasonSelectionViewHolder(view, this::chooseReasonForItem, this::removeItemFromList)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RefundListHeaderViewHolder -> {
                holder.bindData(receipt, R.string.choose_refund_reason, R.string.step_two_of_three)
            }
            is RefundReasonSelectionViewHolder -> {
                // Item rows are shifted by one because position 0 holds the header.
                holder.bindItem(mData[position - 1])
            }
        }
    }

    /**
     * The index comes from the row and is passed to the host unchanged.
     */
    private fun chooseReasonForItem(index: Int) {
        host.showReasonBottomSheet(index)
    }

    private fun removeItemFromList(index: Int) {
        host.removeItemAt(index)
    }

    fun updateList(newList: List<RefundItem>) {
        // The diff must run before mData is replaced, because the callback reads the old list.
        val diffResult = DiffUtil.calculateDiff(RefundDiffCallback(mData, newList))
        mData = newList
        diffResult.dispatchUpdatesTo(RefundListUpdateCallback(this))
    }

    override fun getItemViewType(position: Int) = when (position) {
        0 -> R.layout.refund_header
        else -> R.layout.refund_list_item_view
    }
}
