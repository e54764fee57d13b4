/*
 * Binds one vendor's shipping quote row. It shows the header and item count, the selected option's
 * name, description and either its price or a free tag, and a nested list of all options that is
 * visible only while the quote is expanded. Each holder owns one ShippingQuoteOptionsAdapter and
 * registers itself as that adapter's listener, so a tapped option travels through onOptionSelected
 * to the ShippingQuoteListener. Expand and view-items taps are also forwarded to that listener.
 * The holder only flips the quote's expanded flag, and the views change when bind runs again.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingquotes

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsTags
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.QuoteItem
import com.taltelin.mobile.checkout.domain.QuoteOption
import com.taltelin.mobile.checkout.domain.QuoteWrapper

class ShippingQuoteViewHolder(
    view: View,
    val listener: ShippingQuoteListener
) : RecyclerView.ViewHolder(view), ShippingQuoteOptionsAdapter.ShippingQuoteOptionSelectedListener {
    private val headerText: TextView = view.findViewById(R.id.shipping_quote_vendor_header_text)
    private val cartItemsText: TextView = view.findViewById(R.id.shipping_quote_cart_items_text)
    private val viewItemsButton: Button =
        view.findViewById(R.id.shipping_quote_view_items_button)

    private val freeTag: KdsTags = view.findViewById(R.id.shipping_option_free_tag)
    private val priceText: TextView = view.findViewById(R.id.shipping_option_price_text)
    private val shippingOptionName: TextView = view.findViewById(R.id.shipping_option_name_text)
    private val shippingOptionDescription: TextView =
        view.findViewById(R.id.shipping_option_description_text)
    private val shippingOptionsExpandButton: ImageView =
        view.findViewById(R.id.shipping_quote_shipping_options_expand_button)

    private val currentlySelectedOptionGroup: Group =
        view.findViewById(R.id.currently_selected_option_group)
    private val shippingOptionsGroup: Group = view.findViewById(R.id.shipping_quote_options_group)
    private val shippingOptionsRecyclerView: RecyclerView =
        view.findViewById(R.id.shipping_quote_options_recycler_view)

    private val currentlySelectedOption: FrameLayout =
        view.findViewById(R.id.shipping_quote_current_selected_option)

    private val currentlySelectedLabelGroup: Group =
        view.findViewById(R.id.currently_selected_label_group)

    private val singleShippingOptionDisclaimerGroup: Group =
        view.findViewById(R.id.single_option_disclaimer_group)

    /**
     * Created on first use and kept for the holder's life, so a recycled holder reuses the same
     * adapter for whichever quote it is bound to next.
     */
    private val adapterQuote: ShippingQuoteOptionsAdapter by lazy {
        ShippingQuoteOptionsAdapter(
            this
        )
    }

    /**
     * Lets the nested option lists of several holders share one pool of option row views.
     */
    fun setViewPool(viewPool: RecyclerView.RecycledViewPool) {
        shippingOptionsRecyclerView.setRecycledViewPool(viewPool)
    }

    fun bind(quoteWrapper: QuoteWrapper, position: Int) {
        // Reassigning the adapter on every bind makes the nested list rebuild its rows, since
        // setOptions itself sends no change notification.
        shippingOptionsRecyclerView.adapter = adapterQuote
        adapterQuote.setOptions(quoteWrapper)

        singleShippingOptionDisclaimerGroup.isVisible =
            quoteWrapper.expanded && quoteWrapper.options.size == 1

        if (quoteWrapper.expanded) {
            shippingOptionsExpandButton.setImageResource(com.taltelin.mobile.checkout.R.drawable.kds_icons_chevron_up)
            shippingOptionsGroup.visible()
            currentlySelectedOptionGroup.gone()
        } else {
            shippingOptionsExpandButton.setImageResource(com.taltelin.mobile.checkout.R.drawable.kds_icons_chevron_down)
            shippingOptionsGroup.gone()
            // When collapsed with a single option, the option card shows but the label group is
            // hidden. With several options, both the card group and the label group are shown.
            if (quoteWrapper.options.size == 1) {
                currentlySelectedLabelGroup.gone()
                currentlySelectedOption.visible()
            } else {
                currentlySelectedOptionGroup.visible()
                currentlySelectedLabelGroup.visible()
            }
        }

        headerText.text =
            itemView.context.getString(R.string.shipping_quote_vendor_header, quoteWrapper.vendor.name)
        cartItemsText.text = itemView.context.getString(
            R.string.shipping_quote_items_text,
            quoteWrapper.items.includedQuantity
        )

        // Uses the option whose id matches selectedId, otherwise the first option. For example, a
        // null selectedId or an id missing from options both give options[0], and an empty options
        // list throws.
        val selectedOption = quoteWrapper.selectedId?.let { id ->
            quoteWrapper.options.firstOrNull { it.id == id } ?: quoteWrapper.options.first()
        } ?: quoteWrapper.options.first()

        // A zero or negative cost, or the free flag, shows the free tag instead of a price; for
        // example, costValue 0 with free false still shows the tag.
        if (selectedOption.costValue <= 0 || selectedOption.free) {
            freeTag.visible()
            priceText.gone()
        } else {
            priceText.text = itemView.context.getString(
                R.string.shipping_quote_price,
                selectedOption.costValue
            )
            priceText.visible()
            freeTag.gone()
        }

        shippingOptionName.text = selectedOption.name
        shippingOptionDescription.text = selectedOption.description

        // The position sent to the listener is the one passed to this bind, not re-read when the
        // button is tapped.
        viewItemsButton.setOnClickListener {
            listener.onViewItemsClicked(
                quoteWrapper.items.included,
                quoteWrapper.vendor.name,
                position
            )
        }
        shippingOptionsExpandButton.setOnClickListener {
            // Changes the QuoteWrapper itself so that the next bind draws the other state; this
            // holder updates no views here.
            quoteWrapper.expanded = !quoteWrapper.expanded
            listener.onExpandClicked()
        }
    }

    /**
     * Relays option taps from the nested adapter, passing on the vendor id that the adapter
     * supplied.
     */
    override fun onOptionSelected(vendorId: String, option: QuoteOption) {
        listener.onQuoteOptionSelected(vendorId, option)
    }

    interface ShippingQuoteListener {
        fun onViewItemsClicked(quoteItems: List<QuoteItem>, vendorName: String, position: Int)
        fun onQuoteOptionSelected(vendorId: String, option: QuoteOption)
        fun onExpandClicked()
    }
}
