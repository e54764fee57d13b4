/*
 * Renders the summary card for a past order from fulfillment_summary_past, through the
 * BaseFulfillmentSummaryView contract. setFulfillmentSummary fills the address, the total label,
 * the order type text and icon, and the delivery callout; setTotal, setItemsCount, setStore and
 * setDeliverAction each fill one more field. The store address and the progress bar switch
 * together: the address appears and the spinner goes away when a delivery or ship summary arrives,
 * or when setStore supplies the store name. onStoreAddressClick makes that address tappable and
 * tints it with the theme's action color.
 */
package com.taltelin.mobile.mypurchases.details.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.isLessThan1DayAgo
import com.taltelin.mobile.components.extensions.setPrice
import com.taltelin.mobile.components.extensions.setQuantityText
import com.taltelin.mobile.components.extensions.setTextOrGone
import com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary
import com.taltelin.mobile.store.model.TaltelinStore
import kotlin.jvm.JvmOverloads

/**
 * Past fulfillment summary view
 */
class FulfillmentSummaryPastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), BaseFulfillmentSummaryView {

    init {
        inflate(context, R.layout.fulfillment_summary_past, this)
    }

    override fun setFulfillmentSummary(summary: FulfillmentSummary) {
        findViewById<TextView>(R.id.past_purchase_store_address).text = summary.address
        // Completed orders read total paid whatever their type. Otherwise shipped orders read
        // total, and every other type reads est total.
        val totalAction = if (summary.isCompleted) {
            R.string.total_paid
        } else {
            if (summary.isShip){
                R.string.total
            } else {
                R.string.est_total
            }
        }
        findViewById<TextView>(R.id.past_purchase_total_action).setText(totalAction)
        findViewById<TextView>(R.id.past_purchase_order_type)
            .setText(summary.purchaseType.displayTextRes)

        // For other purchase types the address keeps its layout visibility and the spinner keeps
        // showing until setStore is called.
        if (summary.isDelivery || summary.isShip) {
            findViewById<TextView>(R.id.past_purchase_store_address).visible()
            findViewById<ProgressBar>(R.id.past_purchase_progress_bar).gone()
        }
        // The callout shows only for a delivery that is still pending and whose date is less than
        // one day ago; every other case hides both the icon and the text.
        showOrHideDeliveryCallout(summary.isDelivery && summary.isPending && summary.date.isLessThan1DayAgo())
        findViewById<ImageView>(R.id.past_purchase_order_type_icon)
            .setImageResource(summary.pastIconRes)
    }

    private fun showOrHideDeliveryCallout(isVisible: Boolean) {
        findViewById<ImageView>(R.id.past_purchase_delivery_callout_icon).apply {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.past_purchase_delivery_callout).apply {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun setTotal(total: Double) {
        findViewById<TextView>(R.id.past_purchase_total).setPrice(total)
    }

    override fun setItemsCount(count: Int) {
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so 3 picks the plural form and fills in "3".
        findViewById<TextView>(R.id.past_purchase_items_count).setQuantityText(
            R.plurals.fulfillment_past_item_count,
            count,
            count
        )
    }

    override fun onStoreAddressClick(onClick: () -> Unit) {
        // The click handler and the inkAction color are set together, so the address looks
        // tappable exactly when it has a listener.
        val color = context.resolveColorAttribute(com.taltelin.mobile.mypurchases.R.attr.inkAction)
        findViewById<TextView>(R.id.past_purchase_store_address)
            .setOnClickListener { onClick() }
        findViewById<TextView>(R.id.past_purchase_store_address).setTextColor(color)
    }

    override fun setStore(store: TaltelinStore) {
        // Replaces any address written by setFulfillmentSummary with the store's vanity name.
        findViewById<TextView>(R.id.past_purchase_store_address).text = store.vanityName
        findViewById<TextView>(R.id.past_purchase_store_address).visible()
        findViewById<ProgressBar>(R.id.past_purchase_progress_bar).gone()
    }

    /**
     * Set the deliver action to this view
     */
    fun setDeliverAction(@StringRes deliverAction: Int) {
        findViewById<TextView>(R.id.past_purchase_delivery_action).setTextOrGone(deliverAction)
    }
}
