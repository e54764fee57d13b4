/*
 * Four help pages of the order-complete screen share one layout and differ only in their title and
 * text resources. The base class reads the fulfillment type from the fragment arguments. The
 * subclasses whose text depends on it pick the delivery text for HOME_DELIVERY and the pickup text
 * otherwise. Their build functions set that argument through withFulfillment; the other pages take
 * no arguments.
 */
package com.taltelin.mobile.modifyorder.view.completesubpages

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.FulfillmentType

/**
 * A help page of the order-complete screen: a title and one text, chosen by the fulfillment.
 */
abstract class OrderCompleteTextPageFragment : OrderCompleteSubPageFragment() {

    @get:StringRes
    protected abstract val titleRes: Int

    @get:StringRes
    protected abstract val textRes: Int

    /**
     * Without arguments, or with a missing or non-FulfillmentType value, this falls back to
     * FulfillmentType.ELVETRO, which the subclasses treat as pickup.
     */
    protected val fulfillmentType: FulfillmentType
        get() = arguments?.getSerializable(EXTRA_FULFILLMENT) as? FulfillmentType ?: FulfillmentType.ELVETRO

    override fun getLayoutId(): Int = R.layout.order_complete_sub_page

    override fun getTitle(): String = getString(titleRes)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text is set after super.onViewCreated, from textRes, which reads the arguments at
        // that moment.
        view.findViewById<TextView>(R.id.order_complete_sub_page_text).setText(textRes)
    }

    companion object {
        const val EXTRA_FULFILLMENT = "EXTRA_FULFILLMENT"

        /**
         * Replaces any existing arguments with a new Bundle. A null type is stored as null and so
         * reads back as the fallback.
         */
        internal fun <T : OrderCompleteTextPageFragment> T.withFulfillment(fulfillmentType: FulfillmentType?): T =
            apply { arguments = Bundle().apply { putSerializable(EXTRA_FULFILLMENT, fulfillmentType) } }
    }
}

/** What happens next with a placed pickup or delivery order. */
class WhatsNextFragment : OrderCompleteTextPageFragment() {
    override val titleRes get() = R.string.order_complete_whats_next_title
    /**
     * Only HOME_DELIVERY picks the delivery text; every other type, the fallback included, gets
     * the pickup text.
     */
    override val textRes
        get() = if (fulfillmentType == FulfillmentType.HOME_DELIVERY) R.string.order_complete_whats_next_delivery
        else R.string.order_complete_whats_next_pickup

    companion object {
        @JvmStatic
        fun build(fulfillmentType: FulfillmentType?) = WhatsNextFragment().withFulfillment(fulfillmentType)
    }
}

/** What to do on arriving at the store for pickup. */
class WhenYouArriveFragment : OrderCompleteTextPageFragment() {
    override val titleRes get() = R.string.order_complete_when_you_arrive_title
    override val textRes get() = R.string.order_complete_when_you_arrive_text

    companion object {
        /**
         * Built without arguments, since its text does not depend on the fulfillment.
         */
        @JvmStatic
        fun build() = WhenYouArriveFragment()
    }
}

/** When and how the order is charged. */
class PaymentFragment : OrderCompleteTextPageFragment() {
    override val titleRes get() = R.string.order_complete_payment_title
    /**
     * Chosen the same way as in WhatsNextFragment: delivery text only for HOME_DELIVERY.
     */
    override val textRes
        get() = if (fulfillmentType == FulfillmentType.HOME_DELIVERY) R.string.order_complete_payment_delivery
        else R.string.order_complete_payment_pickup

    companion object {
        @JvmStatic
        fun build(fulfillmentType: FulfillmentType?) = PaymentFragment().withFulfillment(fulfillmentType)
    }
}

/** Questions about an order and where to ask them. */
class QuestionsFragment : OrderCompleteTextPageFragment() {
    override val titleRes get() = R.string.order_complete_questions_title
    override val textRes get() = R.string.order_complete_questions_text

    companion object {
        @JvmStatic
        fun build() = QuestionsFragment()
    }
}
