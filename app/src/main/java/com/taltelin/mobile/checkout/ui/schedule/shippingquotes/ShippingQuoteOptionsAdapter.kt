/*
 * A RecyclerView adapter that lists the shipping options of one quote and reports a tapped option,
 * with that quote's vendor id, to a host listener. setOptions must run before the list is drawn,
 * because row ids, row count and click handling all read the quote and options it stores.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingquotes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.QuoteOption
import com.taltelin.mobile.checkout.domain.QuoteWrapper

class ShippingQuoteOptionsAdapter(
    val host: ShippingQuoteOptionSelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var quote: QuoteWrapper? = null
    private var selectedOption: QuoteOption? = null
    private var options: List<QuoteOption> = emptyList()

    init {
        setHasStableIds(true)
    }

    fun setOptions(quote: QuoteWrapper) {
        this.quote = quote
        // Keeps the option already flagged selected, otherwise falls back to the first one; an
        // empty options list makes first() throw.
        this.selectedOption = quote.options.firstOrNull { it.selected } ?: quote.options.first()
        selectedOption?.selected = true
        options = quote.options
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShippingQuotesOptionsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.shipping_quote_option_row, parent, false)
        )
    }

    override fun getItemId(position: Int): Long {
        // Adds the quote id hash to the option id hash, with a null quote adding 0. For example,
        // hashes 10 and 5 give id 15. Int overflow wraps before the sum is widened to Long.
        return quote?.id.hashCode().plus(options[position].id.hashCode()).toLong()
    }

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShippingQuotesOptionsViewHolder).bind(options[position])
        holder.itemView.setOnClickListener {
            // Reads the holder's position at click time rather than the bound position, so the tap
            // still maps to the right option after rows shift.
            val newSelectedOption = options[holder.adapterPosition]
            selectedOption = newSelectedOption
            notifyDataSetChanged()
            quote?.let {
                host.onOptionSelected(it.vendor.id, newSelectedOption)
            }
        }
    }

    interface ShippingQuoteOptionSelectedListener {
        fun onOptionSelected(vendorId: String, option: QuoteOption)
    }
}
