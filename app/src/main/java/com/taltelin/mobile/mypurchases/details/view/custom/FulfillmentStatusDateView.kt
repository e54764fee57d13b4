/*
 * Shows an order's status as a colored badge next to a date, inside a RelativeLayout filled from
 * fulfillment_status_date_view at construction. setStatus picks the badge's background and text
 * color for the status, sets the label's accessibility description to completed-on or placed-on
 * wording, and writes the status text. setTransactionDate writes the date in long form. The two
 * setters can be called in either order, because each one touches only its own child views.
 */
package com.taltelin.mobile.mypurchases.details.view.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.formatLong
import com.taltelin.mobile.mypurchases.common.model.OrderStatus
import com.taltelin.mobile.ui.extensions.inflate
import org.threeten.bp.LocalDate

/**
 * Fulfillment date
 */
class FulfillmentStatusDateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    init {
        // Attaches the inflated layout to this view, so every findViewById lookup below depends on
        // this block having run first.
        inflate(R.layout.fulfillment_status_date_view, true)
    }

    fun setStatus(status: OrderStatus) {
        updateColor(status)
        // Only COMPLETE is described with completed-on wording; every other status, CANCELED
        // included, is described as placed-on.
        findViewById<TextView>(R.id.fulfillment_status_label).contentDescription =
            if (status == OrderStatus.COMPLETE){
                context.getString(R.string.purchase_history_order_completed_on)
            } else {
                context.getString(R.string.purchase_history_order_placed_on)
            }
        // The status text is written even when updateColor has hidden the badge for a status
        // outside the three handled cases.
        findViewById<TextView>(R.id.fulfillment_status_value).text = status.displayText
    }

    fun setTransactionDate(date: LocalDate) {
        findViewById<TextView>(R.id.fulfillment_status_date).text = date.formatLong()
    }

    private fun updateColor(status: OrderStatus) {
        when (status) {
            OrderStatus.COMPLETE -> {
                findViewById<TextView>(R.id.fulfillment_status_value).background =
                    context.getDrawable(R.drawable.rounded_corner_green)
                findViewById<TextView>(R.id.fulfillment_status_value).setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.taltelin.mobile.mypurchases.R.color.kds_ink_color_white
                    )
                )
            }
            OrderStatus.IN_PROGRESS -> {
                findViewById<TextView>(R.id.fulfillment_status_value).background =
                    context.getDrawable(R.drawable.rounded_corner)
                findViewById<TextView>(R.id.fulfillment_status_value).setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.taltelin.mobile.mypurchases.R.color.kds_ink_color_default_900
                    )
                )
            }
            OrderStatus.CANCELED -> {
                findViewById<TextView>(R.id.fulfillment_status_value).background =
                    context.getDrawable(R.drawable.rounded_corner_red)
                findViewById<TextView>(R.id.fulfillment_status_value).setTextColor(
                    ContextCompat.getColor(
                        context, com.taltelin.mobile.mypurchases.R.color.kds_ink_color_white
                    )
                )
            }
            else -> {
                // A status with no color rule hides the badge entirely, and nothing in this class
                // makes it visible again afterwards.
                findViewById<TextView>(R.id.fulfillment_status_value).gone()
            }
        }
    }
}
