package com.taltelin.mobile.refund.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setPrice

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Custom view responsible for displaying pre-built header for Refund Summary Screen
 */
class RefundHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates into this view, so the setters below can find the children by id.
        View.inflate(context, R.layout.refund_header_view, this)
    }

    /**
     * Set the transaction date with required format
     */
    fun setTransactionDate(transactionDate: String?) {
        findViewById<TextView>(R.id.refund_date).text =
            try {
                // The input must be an ISO date. Any failure, including a null input, falls back
                // to showing the raw value.
                LocalDate.parse(transactionDate)
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            } catch (e: Exception) {
                transactionDate
            }
    }

    /**
     * Set the ship address with required format
     */
    fun setShipAddress(address1: String, address2: String) {
        findViewById<TextView>(R.id.refund_ship_address).text =
                context.getString(
                        R.string.common_two_lines,
                        address1,
                        address2
                )
    }

    /**
     * Set the total label value with required format
     */
    fun setTotalValue(total: Double?) {
        // A null total is shown as a zero price.
        findViewById<TextView>(R.id.refund_total).setPrice(total ?: 0.0)
    }

    /**
     * Set the total count label value with required format
     */
    fun setTotalLabelText(itemsCount: Int?) {
        // Only a count of exactly 1 takes the singular template. Zero and null take the plural
        // one.
        findViewById<TextView>(R.id.refund_items_count).text =
            context.getString(
                if (itemsCount == 1)
                    R.string.estimated_item_total_template
                else
                    R.string.estimated_items_total_template,
                itemsCount
            )
    }
}
