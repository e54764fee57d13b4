package com.taltelin.mobile.digitalcoupons.refinement.view

import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.disable
import com.taltelin.mobile.digitalcoupons.R
import com.taltelin.mobile.home.search.filter.model.FilterCategory

/**
 * ViewHolder representing a view for a modality [FilterCategory].
 */
internal sealed class ModalityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(
        category: FilterCategory,
        callback: (Boolean) -> Unit,
    )

    /**
     * Sets the alpha (dimmed) value for the view based on the global opacity level dimension value.
     */
    protected fun View.kdsDisable() {
        val disabledAlpha = TypedValue().also {
            // Passing true resolves references to the final value. The float getter reads the raw
            // data, so the resource must be stored as a plain float rather than a dimension with
            // units.
            resources.getValue(R.dimen.kds_opacity_disabled, it, true)
        }
        alpha = disabledAlpha.float
    }

    /**
     * Common logic shared across all subclasses.
     */
    protected fun bind(
        callback: (Boolean) -> Unit,
        @DrawableRes icon: Int,
        category: FilterCategory,
    ) {
        // Each lookup is null-safe, so a layout missing any of these views still binds the rest.
        itemView.findViewById<ImageView>(com.taltelin.mobile.R.id.filter_icon)?.setImageResource(icon)
        itemView.findViewById<TextView>(com.taltelin.mobile.R.id.filter_text)?.text = category.name
        itemView.findViewById<TextView>(com.taltelin.mobile.R.id.filter_count)?.text = category.productCount.toString()
        itemView.findViewById<CheckBox>(com.taltelin.mobile.R.id.filter_checkbox)?.let { checkbox ->
            checkbox.setOnCheckedChangeListener(null)
            checkbox.isChecked = category.isChecked
            // Replaced on every bind so a recycled holder reports to the current row's callback.
            checkbox.setOnCheckedChangeListener { _, isChecked -> callback(isChecked) }
            // Clicking the row toggles the check box only while it is enabled
            itemView.setOnClickListener {
                if (checkbox.isEnabled) {
                    // Changing the check box fires its change listener, so row clicks reach the
                    // callback too.
                    checkbox.isChecked = !checkbox.isChecked
                }
            }
        }
    }

    /**
     * ViewHolder for the in-store modality category. This
     * view consists of a check box, custom icon, name, and total count associated with that category.
     */
    internal class InStoreModalityViewHolder(view: View) : ModalityViewHolder(view) {
        override fun bind(category: FilterCategory, callback: (Boolean) -> Unit) {
            this.bind(callback, R.drawable.kds_icons_shop_in_store, category)
        }
    }

    /**
     * ViewHolder for the pickup modality category. This
     * view consists of a check box, custom icon, name, and total count associated with that category.
     */
    internal class PickupModalityViewHolder(view: View) : ModalityViewHolder(view) {
        override fun bind(category: FilterCategory, callback: (Boolean) -> Unit) {
            this.bind(callback, R.drawable.kds_icons_pickup, category)
        }
    }

    /**
     * ViewHolder for the delivery modality category. This
     * view consists of a check box, custom icon, name, and total count associated with that category.
     */
    internal class DeliveryModalityViewHolder(view: View) : ModalityViewHolder(view) {
        override fun bind(category: FilterCategory, callback: (Boolean) -> Unit) {
            this.bind(callback, R.drawable.kds_icons_delivery, category)
        }
    }

    /**
     * ViewHolder for the ship modality category. This view consists of
     * a check box, custom icon, name, and total count associated with that category.
     * All of its views are shown disabled and the count is shown as zero.
     */
    internal class ShipModalityViewHolder(view: View) : ModalityViewHolder(view) {
        override fun bind(category: FilterCategory, callback: (Boolean) -> Unit) {
            // Common binding runs first, then the steps below override its alpha, enabled state
            // and count.
            this.bind(callback, R.drawable.kds_icons_ship, category)

            // A disabled check box also makes row clicks do nothing, through the isEnabled check
            // in the shared bind.
            itemView.findViewById<CheckBox>(com.taltelin.mobile.R.id.filter_checkbox)?.let { checkbox ->
                checkbox.disable()
            }
            itemView.findViewById<ImageView>(com.taltelin.mobile.R.id.filter_icon)?.let { icon ->
                icon.kdsDisable()
            }
            itemView.findViewById<TextView>(com.taltelin.mobile.R.id.filter_text)?.let { icon ->
                icon.kdsDisable()
            }
            itemView.findViewById<TextView>(com.taltelin.mobile.R.id.filter_count)?.let { productCount ->
                productCount.kdsDisable()
                // Replaces the real product count written by the shared bind.
                productCount.text = DISABLED_FILTER_COUNT.toString()
            }
        }
    }

    companion object {
        private const val DISABLED_FILTER_COUNT = 0
    }
}
