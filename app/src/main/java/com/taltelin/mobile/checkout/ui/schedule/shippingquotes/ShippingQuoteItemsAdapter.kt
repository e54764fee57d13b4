/*
 * Lists the items of a shipping quote under one header that names the vendor. Position 0 is always
 * the header. Positions 1 and up map to quoteItems at index position minus one, and the item
 * count, view type, id and bind methods all share that offset. setItems replaces both the items
 * and the vendor name, and the header text is built from the vendor name at bind time. Item rows
 * are built through ShippingQuoteItemViewHolder.Builder with quantity text on and both fulfillment
 * availability messages off.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingquotes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType

/**
 * Hosts the shipping quote.
 */
class ShippingQuoteItemsAdapter(
    private val taltelinContext: TaltelinContext
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    PaddedDividerItemDecoration.DecorationAdapter {

    /**
     * Holder for the header row. Only the first text view is filled, and the layout's second text
     * view and divider are hidden once, when the holder is created.
     */
    class VendorHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerText1: TextView = itemView.findViewById(com.owensmarket.mobile.R.id.headerView)
        val headerText2: TextView = itemView.findViewById(R.id.instructionView)
        val viewDivider: View = itemView.findViewById(R.id.viewDivider)

        init {
            headerText2.visibility = View.GONE
            viewDivider.visibility = View.GONE
        }
    }

    /**
     * Starts empty, so only the header row shows until setItems is called.
     */
    private var quoteItems: List<CartItem> = listOf()
    private var vendorName: String = ""

    init {
        // Stable ids let RecyclerView match rows across updates by the value of getItemId instead
        // of by position.
        setHasStableIds(true)
    }

    fun setItems(items: List<CartItem>, vendorName: String) {
        this.vendorName = vendorName
        this.quoteItems = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.one_line_list_header -> {
                val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                VendorHeader(view)
            }
            else -> {
                val builder = ShippingQuoteItemViewHolder.Builder(taltelinContext, parent)
                builder.withQuantityText()
                    .withFulfillmentAvailabilityMessage(false)
                    .withFulfillmentUnAvailabilityMessage(false)
                ShippingQuoteItemViewHolder(builder)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // An index with no item yields 0. With items [a, b], positions 0, 1 and 2 get the hashes
        // of vendorName, a and b.
        val id = if (position != 0) {
            // Position 0 is the vendor header, so items are offset by one
            quoteItems.getOrNull(position - 1)?.hashCode() ?: 0
        } else {
            vendorName.hashCode()
        }

        return id.toLong()
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty item list still shows one row.
        return quoteItems.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Branches on the same view type the holder was created for, so each cast matches its
        // holder class.
        if (getItemViewType(position) != R.layout.one_line_list_header) {
            (holder as ShippingQuoteItemViewHolder).bind(quoteItems[position - 1], ModalityType.SHIP)
        } else {
            (holder as VendorHeader).headerText1.text = holder.itemView.context.getString(R.string.shipping_quote_vendor_header, vendorName)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position != 0) {
            // Any non-zero position is an item row, and onCreateViewHolder's else branch builds
            // the holder for it.
            R.layout.shipping_quote_item_view_holder
        } else {
            R.layout.one_line_list_header
        }
    }

    override fun shouldShowDecoration(viewType: Int, adapterPos: Int): Boolean {
        return true // We always want decorations
    }
}
