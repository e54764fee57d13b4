/*
 * Shows one shipping option row and reports taps on the whole row to a listener, by position. The
 * listener decides which option is selected. bind only mirrors the selected flag already stored on
 * the wrapper, so this holder never toggles the radio button itself.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingoptions.adapters.viewholders

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.ShippingOptionWrapper
import com.taltelin.mobile.ui.extensions.visibleIf

/**
 * View holder for shipping options.
 */
class ShippingOptionViewHolder(view: View, listener: ShippingOptionSelectedListener) : RecyclerView.ViewHolder(view) {
    /**
     * The views are looked up once per holder and reused for every option later bound to it.
     */
    private val radioButton: RadioButton = view.findViewById(R.id.shipping_option_radio_button)
    private val provider: TextView = view.findViewById(R.id.shipping_option_provider)
    private val price: TextView = view.findViewById(R.id.shipping_option_price)
    private val freeTag: View = view.findViewById(R.id.shipping_option_free_tag)
    private val description: TextView = view.findViewById(R.id.shipping_option_description)

    /**
     * Interface for listening for shipping option
     * selections.
     */
    interface ShippingOptionSelectedListener {
        fun onShippingOptionSelected(position: Int, adaString: String)
    }

    init {
        // The position is read when the tap happens, not captured at bind time, so a holder reused
        // for another item reports that item's position.
        view.setOnClickListener {
            listener.onShippingOptionSelected(adapterPosition, "")
        }
    }

    /**
     * Binds the view for the current shipping option.
     */
    fun bind(shippingOption: ShippingOptionWrapper) {
        // The price is formatted even for free options, where it is then hidden and the free tag
        // is shown instead.
        price.text = String.format(itemView.context.getString(R.string.shipping_options_price), shippingOption.shippingFee)
        price.visibleIf(!shippingOption.free)
        freeTag.visibleIf(shippingOption.free)
        // Free and paid options put the provider name into different format strings.
        provider.text = if (shippingOption.free) {
            String.format(
                itemView.context.getString(R.string.shipping_option_provider_free),
                shippingOption.name
            )
        } else {
            String.format(
                itemView.context.getString(R.string.shipping_option_provider),
                shippingOption.name
            )
        }
        description.text = shippingOption.description
        // The row's selected state and the radio button both follow the wrapper's flag, which the
        // adapter sets before it asks for a rebind.
        itemView.isSelected = shippingOption.selected
        radioButton.isChecked = shippingOption.selected
    }
}
