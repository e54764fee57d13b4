/*
 * Fills one shipping-quote row from a QuoteOption: it shows either the formatted price or the free
 * tag, and copies the option's selected flag to the row. Views are looked up once when the holder
 * is built and reused on every bind.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingquotes

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.QuoteOption

/**
 * View holder for shipping quote options.
 */
class ShippingQuotesOptionsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val radioButton: RadioButton = view.findViewById(R.id.shipping_quote_option_radio_button)
    private val shippingOptionName: TextView = view.findViewById(R.id.shipping_option_name_text)
    private val price: TextView = view.findViewById(R.id.shipping_option_price_text)
    private val freeTag: View = view.findViewById(R.id.shipping_option_free_tag)
    private val description: TextView = view.findViewById(R.id.shipping_option_description_text)

    /**
     * Method to bind view holder
     */
    fun bind(shippingOption: QuoteOption) {
        // The price text is formatted from costValue even when the price view ends up hidden.
        price.text = itemView.context.getString(R.string
            .shipping_quote_price, shippingOption.costValue)

        // The price shows only for a positive cost not flagged free; a cost of 0, or cost 5 with
        // free true, shows the tag instead.
        if (shippingOption.costValue > 0 && shippingOption.free.not()) {
            price.visible()
            freeTag.gone()
        } else {
            price.gone()
            freeTag.visible()
        }

        shippingOptionName.text = shippingOption.name
        description.text = shippingOption.description
        // The row and its radio button change only when bind is called again with new data.
        itemView.isSelected = shippingOption.selected
        radioButton.isChecked = shippingOption.selected
    }
}
