/*
 * RecyclerView adapter over its own copy of the price-changed items. A row's remove button tells
 * the host, drops the row with an item-removed notification, and calls the host's emptyList once
 * the last row is gone.
 */
package com.taltelin.mobile.checkout.ui.pricechange.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.checkout.ui.pricechange.CheckoutPriceChangeViewModel
import com.taltelin.mobile.context.TaltelinContext

/**
 * The cart items whose price changed since they were added; each can be removed, and the host is
 * told when none is left.
 */
class CheckoutPriceChangeAdapter(
    private val host: PriceChangeInterface,
    private val taltelinContext: TaltelinContext
) : RecyclerView.Adapter<CheckoutPriceChangeViewHolder>() {

    interface PriceChangeInterface {
        fun onRemoveClicked(checkoutPriceChangeItem: CheckoutPriceChangeViewModel.CheckoutPriceChangeItem, adapterPos: Int)

        fun emptyList()
    }

    /**
     * Filled by copying in setPriceChangedList, so removals here leave the list the caller passed
     * untouched.
     */
    private val items = mutableListOf<CheckoutPriceChangeViewModel.CheckoutPriceChangeItem>()

    fun setPriceChangedList(list: List<CheckoutPriceChangeViewModel.CheckoutPriceChangeItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CheckoutPriceChangeViewHolder(CheckoutPriceChangeViewHolder.Builder(taltelinContext, parent))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CheckoutPriceChangeViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.removeButton.setOnClickListener {
            // The position is read at click time rather than at bind time, because earlier
            // removals shift the rows. NO_POSITION, reported while a layout is pending, makes the
            // click do nothing.
            val adapterPos = holder.adapterPosition
            if (adapterPos == RecyclerView.NO_POSITION) return@setOnClickListener
            // The host gets the item and its position before the row is removed.
            host.onRemoveClicked(items[adapterPos], adapterPos)
            items.removeAt(adapterPos)
            notifyItemRemoved(adapterPos)
            if (items.isEmpty()) host.emptyList()
        }
    }
}
