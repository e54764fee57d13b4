/*
 * Renders the summary card for an order that is still open, from fulfillment_summary_pending.
 * setFulfillmentSummary fills the time window, the location view, the delivery callout and the
 * scheduling header, and records in isShip whether the order ships. setTotal and setItemsCount
 * read that flag, so they must run after setFulfillmentSummary to style a shipped order correctly;
 * if they run earlier, the order is treated as not shipped. Store binding and the address click go
 * to PendingOrderLocationView, and the calendar click goes to the scheduling container.
 */
package com.taltelin.mobile.mypurchases.details.view.custom

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.common.util.alert.AlertModal
import com.taltelin.mobile.components.extensions.formatHourAMPM
import com.taltelin.mobile.components.extensions.formatLong
import com.taltelin.mobile.components.extensions.setPrice
import com.taltelin.mobile.components.extensions.setQuantityText
import com.taltelin.mobile.mypurchases.common.model.DeliverySubStatus
import com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseType
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.util.app.FormatUtil
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * View for the pending fulfillment summary
 */
class FulfillmentSummaryPendingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), BaseFulfillmentSummaryView {

    init {
        inflate(context, R.layout.fulfillment_summary_pending, this)
    }

    /**
     * Starts as false and changes only in setFulfillmentSummary. It decides the price color,
     * whether tapping the price opens the disclaimer, and which plural label is used.
     */
    private var isShip = false

    override fun setFulfillmentSummary(summary: FulfillmentSummary) {
        // The slot is written only when the date, the start and the end are all present; otherwise
        // the date and time views keep whatever text they already had.
        if (summary.windowDate != null && summary.windowStartTime != null && summary.windowEndTime != null) {
            setTimeSlot(summary.windowDate!!, summary.windowStartTime!!, summary.windowEndTime!!)
        }
        findViewById<PendingOrderLocationView>(R.id.order_details_location_view).setAddress(summary.address)
        isShip = summary.purchaseType.isShip
        // A missing sub-status hides the callout. Rescheduled shows a red-tinted message built
        // from the new window, but only when all three window parts exist; otherwise the callout's
        // visibility is left unchanged. Any other sub-status shows its own text.
        when (val callOutStatus = summary.deliverySubStatus) {
            null -> {
                findViewById<LinearLayout>(R.id.delivery_callout).visibility = View.GONE
            }
            DeliverySubStatus.Rescheduled -> {
                if (summary.windowDate != null && summary.windowStartTime != null && summary.windowEndTime != null) {
                    // The "MMM d," pattern carries the trailing comma itself, so a window on March
                    // 5 enters the message as "Mar 5," in the default locale.
                    val calloutMessage = context.getString(
                        R.string.fulfillment_pending_rescheduled_window,
                        DateTimeFormatter.ofPattern("MMM d,").format(summary.windowDate!!),
                        summary.windowStartTime!!.formatHourAMPM(),
                        summary.windowEndTime!!.formatHourAMPM()
                    )
                    findViewById<LinearLayout>(R.id.delivery_callout).visibility = View.VISIBLE
                    // SRC_IN replaces the icon's colors with the negative ink while keeping its
                    // shape.
                    findViewById<ImageView>(R.id.delivery_callout_icon).setColorFilter(
                        context.resolveColorAttribute(R.attr.inkNegative),
                        PorterDuff.Mode.SRC_IN
                    )
                    findViewById<TextView>(R.id.delivery_callout_text).apply {
                        text = calloutMessage
                        setTextColor(context.resolveColorAttribute(R.attr.inkNegative))
                    }
                }
            }
            else -> {
                findViewById<LinearLayout>(R.id.delivery_callout).visibility = View.VISIBLE
                // Unlike the Rescheduled branch, this one leaves the icon tint and the text color
                // as they are.
                findViewById<TextView>(R.id.delivery_callout_text).setText(callOutStatus.displayTextRes)
            }
        }
        val type = summary.purchaseType
        setPurchaseType(type)
        // Delivery is checked before ship, so a type that reports both gets the delivery icon and
        // label. Other types keep the location view exactly as setAddress left it.
        if (type.isDelivery) {
            findViewById<PendingOrderLocationView>(R.id.order_details_location_view).bindSimple(
                com.taltelin.mobile.mypurchases.R.drawable.kds_icons_accent_delivery,
                context.getString(R.string.fulfillment_delivers_to)
            )
        } else if (type.isShip) {
            findViewById<PendingOrderLocationView>(R.id.order_details_location_view).bindSimple(
                com.taltelin.mobile.mypurchases.R.drawable.kds_icons_accent_ship,
                context.getString(R.string.fulfillment_ships_to)
            )
        }
    }

    override fun setTotal(total: Double) {
        findViewById<TextView>(R.id.fulfillment_pending_price_value).setPrice(total)

        // Shipped orders show the price in default ink with no click action; every other type uses
        // action ink and opens the price disclaimer when tapped.
        if (isShip) {
            findViewById<TextView>(R.id.fulfillment_pending_price_value).setTextColor(
                context.resolveColorAttribute(com.taltelin.mobile.mypurchases.R.attr.inkDefault)
            )
        } else {
            findViewById<TextView>(R.id.fulfillment_pending_price_value).setTextColor(
                context.resolveColorAttribute(com.taltelin.mobile.mypurchases.R.attr.inkAction)
            )
            findViewById<TextView>(R.id.fulfillment_pending_price_value)
                .setOnClickListener {
                    AlertModal.buildPriceDisclaimerAlertDialog(this.context, false)
                        .show()
                }
        }
    }

    override fun setItemsCount(count: Int) {
        // The template is chosen from isShip, and the count is passed both to select the plural
        // form and as its format argument.
        findViewById<TextView>(R.id.fulfillment_pending_price_label).setQuantityText(
                if (isShip) R.plurals.fulfillment_pending_total_template_ship
                else R.plurals.fulfillment_pending_total_template,
                count,
                count
            )
    }

    override fun onStoreAddressClick(onClick: () -> Unit) {
        findViewById<PendingOrderLocationView>(R.id.order_details_location_view).setClickListeners(onClick)
    }

    override fun setStore(store: TaltelinStore) {
        findViewById<PendingOrderLocationView>(R.id.order_details_location_view).bindWithStore(store)
    }

    private fun setPurchaseType(purchaseType: PurchaseType) {

        // Shipped orders hide the date, the time and the calendar link. setTimeSlot may still have
        // filled the date and time, so hiding them here is what keeps them off screen.
        findViewById<TextView>(R.id.fulfillment_pending_date).visibility =
            if (purchaseType.isShip) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.fulfillment_pending_time).visibility =
            if (purchaseType.isShip) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.fulfillment_pending_calendar_link).visibility =
            if (purchaseType.isShip) View.GONE else View.VISIBLE

        // Delivery reads arriving and ship reads thank you. Every other type formats the
        // scheduling header with the purchaseType object itself, which enters the string through
        // its toString.
        findViewById<TextView>(R.id.fulfillment_pending_scheduling_header).text =
            if (purchaseType.isDelivery) {
                context.getString(R.string.fulfillment_arriving)
            } else if (purchaseType.isShip) {
                context.getString(R.string.fulfillment_thank_you)
            } else {
                context.getString(
                    R.string.order_details_scheduling_header,
                    purchaseType
                )
            }
    }

    private fun setTimeSlot(beginDate: LocalDate, beginTime: LocalTime, endTime: LocalTime) {
        findViewById<TextView>(R.id.fulfillment_pending_date).text =
            beginDate.formatLong()
        val timeWindow =
            context.getString(
                R.string.fulfillment_pending_time_window, beginTime.formatHourAMPM(),
                endTime.formatHourAMPM()
            )
        findViewById<TextView>(R.id.fulfillment_pending_time).apply {
            text = timeWindow
            // The visible text and the spoken description both come from the same window string,
            // so they always describe the same times.
            contentDescription = FormatUtil.formatPickupTime(timeWindow)
        }
    }

    /**
     * Add a calendar link click listener
     */
    fun onCalendarLinkClick(onClick: () -> Unit) {
        // The listener goes on the whole scheduling container, so a tap anywhere in it triggers
        // the action, not just a tap on the link text.
        findViewById<LinearLayout>(R.id.fulfillment_pending_scheduling_container)
            .setOnClickListener { onClick() }
    }
}
