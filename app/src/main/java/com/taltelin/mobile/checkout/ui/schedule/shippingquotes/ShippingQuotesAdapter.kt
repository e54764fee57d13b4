/*
 * Shows a list of shipping quote wrappers, binding each to a ShippingQuoteViewHolder whose nested
 * option list draws from one shared view pool. The adapter is also the listener for every row. An
 * expand click rebinds all rows. Choosing an option first updates the matching wrapper in place,
 * then tells the host, then rebinds. A "view items" click goes straight to the host.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingquotes

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.QuoteItem
import com.taltelin.mobile.checkout.domain.QuoteOption
import com.taltelin.mobile.checkout.domain.QuoteWrapper

/**
 * Adapter for displaying shipping quotes, one row per vendor.
 */
class ShippingQuotesAdapter(val host: ShippingQuotesAdapterHost) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ShippingQuoteViewHolder.ShippingQuoteListener {

    private var quotes: List<QuoteWrapper>
    /**
     * Created once in init and handed to every view holder in onCreateViewHolder, so option rows
     * can be recycled across vendor rows.
     */
    private var optionsViewPool: RecyclerView.RecycledViewPool

    init {
        // Stable ids depend on getItemId returning the same value for a wrapper each time, which
        // it does by hashing the wrapper's id.
        setHasStableIds(true)
        quotes = emptyList()
        optionsViewPool = RecyclerView.RecycledViewPool()
    }

    /**
     * Replaces the whole list, with no diffing, so every row is rebound.
     */
    fun setQuotes(quotes: List<QuoteWrapper>) {
        this.quotes = quotes
        notifyDataSetChanged()
    }

    private fun optionUpdated(vendorId: String, option: QuoteOption) {
        // Mark the chosen option as selected locally and collapse the vendor's row
        quotes.find { it.vendor.id == vendorId }?.let { quote ->
            quote.options.forEach {
                // Every option of the vendor is rewritten: only the option whose id matches
                // becomes selected, and all others are cleared.
                it.selected = it.id == option.id
                if (it.id == option.id) {
                    // selectedId changes only when a match is found; if no option id matches, the
                    // old selectedId stays while all selected flags end up false.
                    quote.selectedId = option.id
                }
            }
            // The row is collapsed even if no option matched.
            quote.expanded = false
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val shippingQuoteRow = LayoutInflater.from(parent.context).inflate(
            R.layout.shipping_quote_layout,
            parent,
            false
        )

        return ShippingQuoteViewHolder(shippingQuoteRow, this).apply {
            // all rows share one view pool for their nested option lists
            this.setViewPool(optionsViewPool)
        }
    }

    override fun getItemId(position: Int): Long {
        return quotes[position].id.hashCode().toLong()
    }

    override fun getItemCount() = quotes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShippingQuoteViewHolder).bind(quotes[position], position)
    }

    override fun onExpandClicked() {
        // rebind all rows to reflect the expanded state
        notifyDataSetChanged()
    }

    override fun onViewItemsClicked(quoteItems: List<QuoteItem>, vendorName: String, position: Int) {
        host.onViewItemsClicked(quoteItems, vendorName, position)
    }

    override fun onQuoteOptionSelected(vendorId: String, option: QuoteOption) {
        optionUpdated(vendorId, option)
        host.onOptionSelected(vendorId, option)
        notifyDataSetChanged()
    }

    interface ShippingQuotesAdapterHost {
        fun onOptionSelected(vendorId: String, option: QuoteOption)
        fun onViewItemsClicked(quoteItems: List<QuoteItem>, vendorName: String, position: Int)
    }
}
