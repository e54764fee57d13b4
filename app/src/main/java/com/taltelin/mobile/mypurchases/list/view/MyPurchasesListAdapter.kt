/*
 * Lays out pending and past purchases as one flat list: an optional header and the pending rows,
 * then an optional header and the past rows. pendingHeaderCount, pastStart and pastHeaderCount map
 * each position to its section, and each header exists only while its section has rows. Pending
 * rows get the action view model so they can offer actions, and a click on any purchase row goes
 * to the host.
 */
package com.taltelin.mobile.mypurchases.list.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.mypurchases.R
import com.taltelin.mobile.mypurchases.actions.MyPurchasesActionViewModel
import com.taltelin.mobile.mypurchases.common.model.OrderSummary

/**
 * The purchase list: a header and the pending purchases, then a header and the past ones.
 */
class MyPurchasesListAdapter(
    private val host: Host,
    private val actionViewModel: MyPurchasesActionViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Host {
        fun onItemClicked(summary: OrderSummary)
    }

    private var pending: List<OrderSummary> = emptyList()
    private var past: List<OrderSummary> = emptyList()

    /**
     * notifyDataSetChanged because a change in one section can add or drop its header and shift
     * every position after it.
     */
    fun setPendingPurchases(purchases: List<OrderSummary>) {
        pending = purchases
        notifyDataSetChanged()
    }

    fun setPastPurchases(purchases: List<OrderSummary>) {
        past = purchases
        notifyDataSetChanged()
    }

    /**
     * With 2 pending and 3 past: the pending header is at 0, pending rows at 1 to 2, pastStart is
     * 3, the past header is at 3, past rows at 4 to 6, and the count is 7.
     */
    private val pendingHeaderCount: Int get() = if (pending.isEmpty()) 0 else 1
    private val pastHeaderCount: Int get() = if (past.isEmpty()) 0 else 1
    private val pastStart: Int get() = pendingHeaderCount + pending.size

    override fun getItemCount(): Int = pastStart + pastHeaderCount + past.size

    /**
     * With no pending purchases, pendingHeaderCount and pastStart are 0, so position 0 falls
     * through to the past header.
     */
    override fun getItemViewType(position: Int): Int = when {
        position < pendingHeaderCount -> TYPE_PENDING_HEADER
        position < pastStart -> TYPE_PENDING
        position < pastStart + pastHeaderCount -> TYPE_PAST_HEADER
        else -> TYPE_PAST
    }

    /**
     * Both header types share one holder; onBindViewHolder picks its text by type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_PENDING -> MyPurchasesListPendingViewHolder.createViewHolder(parent, actionViewModel)
        TYPE_PAST -> MyPurchasesListPastViewHolder.createViewHolder(parent)
        else -> MyPurchasesListHeaderViewHolder.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyPurchasesListPendingViewHolder -> {
                // The index within pending is also passed to the holder.
                val index = position - pendingHeaderCount
                val summary = pending[index]
                holder.bind(summary, index) { host.onItemClicked(summary) }
            }
            is MyPurchasesListPastViewHolder -> {
                // In the example above, position 4 gives 4 - 3 - 1 = 0, the first past purchase.
                val summary = past[position - pastStart - pastHeaderCount]
                holder.bind(summary) { host.onItemClicked(summary) }
            }
            is MyPurchasesListHeaderViewHolder -> holder.bind(
                if (getItemViewType(position) == TYPE_PENDING_HEADER) R.string.my_purchases_list_pending_header
                else R.string.my_purchases_list_past_header
            )
        }
    }

    companion object {
        private const val TYPE_PENDING_HEADER = 0
        private const val TYPE_PENDING = 1
        private const val TYPE_PAST_HEADER = 2
        private const val TYPE_PAST = 3
    }
}
