/*
 * Shows shipping options as single-choice rows and keeps one option marked selected while the list
 * is non-empty. A row tap in ShippingOptionViewHolder calls onShippingOptionSelected with the
 * row's position. setShippingOptions uses that same path for each new non-empty list. The selected
 * flag is stored on the ShippingOptionWrapper objects themselves, and each row's bind reads it to
 * check its radio button. Each selection is passed on to the host.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingoptions.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.ShippingOptionWrapper
import com.taltelin.mobile.checkout.ui.schedule.shippingoptions.adapters.viewholders.ShippingOptionViewHolder
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration

/**
 * Adapter that hosts shipping options.
 */
class ShippingOptionAdapter(
    val host: ShippingOptionAdapterHost
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ShippingOptionViewHolder.ShippingOptionSelectedListener,
    PaddedDividerItemDecoration.DecorationAdapter {

    /**
     * Starts empty, so the item count is 0 until setShippingOptions is called.
     */
    private var shippingOptions: List<ShippingOptionWrapper> = ArrayList()
    /**
     * Index of the option currently marked selected. It starts at 0 so the first option is chosen
     * when a list arrives, and it carries over to later lists that still have that index.
     */
    private var selectedPosition: Int = 0

    /**
     * Sets the shipping options for the adapter.
     */
    fun setShippingOptions(shippingOptions: List<ShippingOptionWrapper>) {
        this.shippingOptions = shippingOptions
        if (shippingOptions.isNotEmpty()) {
            // A shorter list can leave the old index past its end. For example, index 3 with a
            // 2-item list falls back to 0 before the selection call indexes into the list.
            if (selectedPosition >= shippingOptions.size) selectedPosition = 0
            // This goes through the tap path, so the host hears of a selection each time a
            // non-empty list arrives, even when the user tapped nothing.
            onShippingOptionSelected(selectedPosition, "")
        }
        // Redraws every row, because the count and contents may differ entirely from the previous
        // list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // This is the only view type, returned for every position. The layout id doubles as
            // the view type, so it is passed straight to inflate.
            R.layout.scheduling_shipping_option_row -> {
                val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                ShippingOptionViewHolder(view, this)
            }
            else -> throw IllegalArgumentException("Unable to bind a view holder for unknown item type")
        }

    /**
     * Ids come from the wrapper's hashCode, so options with equal hashes get the same id.
     */
    override fun getItemId(position: Int): Long =
        shippingOptions[position].hashCode().toLong()

    override fun getItemViewType(position: Int): Int {
        return R.layout.scheduling_shipping_option_row
    }

    override fun getItemCount(): Int = shippingOptions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShippingOptionViewHolder).bind(shippingOptions[position])
    }

    override fun shouldShowDecoration(viewType: Int, adapterPos: Int): Boolean {
        return true
    }

    /**
     * Runs for both row taps and new lists. The old index is cleared before it is overwritten, so
     * selecting the already selected row clears and then sets the same wrapper, which ends
     * selected. The adaString argument is not used, and the host always gets an empty string.
     */
    override fun onShippingOptionSelected(position: Int, adaString: String) {
        shippingOptions[selectedPosition].selected = false
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        shippingOptions[selectedPosition].selected = true
        notifyItemChanged(selectedPosition)
        host.onShippingOptionSelected(shippingOptions[selectedPosition], "")
    }

    /**
     * Interface for Hosts of the [ShippingOptionAdapter].
     */
    interface ShippingOptionAdapterHost {
        fun onShippingOptionSelected(shippingOption: ShippingOptionWrapper, adaString: String)
    }
}
