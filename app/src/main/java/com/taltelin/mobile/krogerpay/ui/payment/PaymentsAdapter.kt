/*
 * Shows a list of payment cards followed by one trailing "add card" row in a RecyclerView, and
 * routes row taps to a Listener. Setting items re-sorts the list so the selected card comes first,
 * and refreshes the whole list. Every position below items.size is a card row and position
 * items.size is the add row, so getItemViewType, getItemId, onBindViewHolder and the divider all
 * depend on that one rule. Binding first resets each card row's visibility, then picks one of four
 * accessibility texts from the card's state.
 */
package com.taltelin.mobile.krogerpay.ui.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.payment.PaymentCards
import com.taltelin.mobile.components.recyclerview.SimpleDividerItemDecoration
import com.taltelin.mobile.krogerpay.data.Payment
import com.taltelin.mobile.util.toPx
import com.taltelin.mobile.util.app.FormatUtil

class PaymentsAdapter(val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The selected payment is listed first, the rest by their position.
    var items: List<Payment> = emptyList()
        set(value) {
            // Sort keys: the selected card gets 0 and others use their position, e.g. positions 3,
            // 1, 2 with the third selected become selected, 1, 3; sortedBy is stable, so a card
            // whose position ties with 0 keeps its incoming order relative to the selected one.
            field = value.sortedBy { if (it.isSelected) 0 else it.position }
            notifyDataSetChanged()
        }

    /**
     * The add-card row is the extra slot at index items.size, so with an empty list position 0 is
     * the add row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            items.size -> R.layout.add_card_item
            else -> R.layout.card_adapter_card_item_new
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            R.layout.add_card_item -> {
                LayoutInflater.from(parent.context).inflate(R.layout.add_card_item, parent, false).let {
                    AddCardViewHolder(it)
                }.apply {
                    // The add row carries no data, so it only asks the listener to manage
                    // payments.
                    itemView.setOnClickListener { listener.onManagePayment() }
                }
            }
            R.layout.card_adapter_card_item_new -> {
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.card_adapter_card_item_new, parent, false).let {
                    PaymentViewHolder(view = it)
                }.apply {
                    itemView.setOnClickListener {
                        // NO_POSITION is reported while the holder is detached or the data is
                        // changing, and indexing items with it would throw.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            itemAt(adapterPosition).let { payment ->
                                when {
                                    // Valid cards are selected on tap; invalid ones open editing
                                    // instead.
                                    payment.isValid -> listener.onSelectPayment(payment)
                                    else -> listener.onEditPayment(payment)
                                }
                            }
                        }
                    }
                }
            }
            else -> throw IllegalStateException(
                "No view holder for view type: {$viewType}",
            )
        }

    /**
     * Stable IDs: the add row uses a fixed constant, and card rows derive theirs from the card
     * ID's hash.
     */
    override fun getItemId(position: Int): Long = when (getItemViewType(position)) {
        R.layout.add_card_item -> ADD_PAYMENT_ITEM_ID
        R.layout.card_adapter_card_item_new -> itemAt(position).cardId.hashCode().toLong()
        else -> throw IllegalArgumentException("No ID for item at position $position")
    }

    private fun itemAt(position: Int) = items[position]

    /**
     * One more than the card count, for the trailing add-card row.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.card_adapter_card_item_new -> {
                val payment = itemAt(position)
                (holder as PaymentViewHolder).itemView.let {
                    // Holders are recycled, so views hidden for a previous card, such as the
                    // expiration date of an expired card, must be restored before this card is
                    // bound.
                    it.resetCardViewsVisibility()
                    it.findViewById<TextView>(R.id.payment_card_name).text = payment.extendedDetails.name
                    it.findViewById<TextView>(R.id.payment_card_last_four).text =
                        it.findViewById<TextView>(R.id.payment_card_last_four).context.getString(
                            R.string.payment_card_masked_account_number,
                            payment.cardNumber,
                        )
                    it.findViewById<ImageView>(R.id.payment_card_logo).setImageResource(
                        PaymentCards.imageResourceFor(payment.extendedDetails.type),
                    )
                    val showDefaultIndicator = payment.isDefault
                    it.findViewById<ImageView>(R.id.payment_card_preferred).visibility = when {
                        showDefaultIndicator -> View.VISIBLE
                        else -> View.GONE
                    }

                    // Only the last two year digits are shown, e.g. 2027 becomes 27.
                    val lastTwoDigitsOfYear = payment.expirationYear % 100
                    it.findViewById<TextView>(R.id.expiration_date).text =
                        expirationString(
                            it.context,
                            R.string.payment_card_exp,
                            payment.expirationMonth,
                            lastTwoDigitsOfYear,
                        )

                    // Cases are checked in order, so an expired card uses the expired text and
                    // view changes even if it also has no billing address or is selected.
                    val accessibilityText = when {
                        payment.isExpired -> {
                            it.findViewById<TextView>(R.id.expired).visibility = View.VISIBLE
                            it.findViewById<TextView>(R.id.expiration_date).visibility = View.GONE
                            it.context.getString(
                                R.string.taltelin_pay_expired_card_accessibility_sheet,
                                payment.extendedDetails.name,
                                FormatUtil.formatNumber(payment.cardNumber),
                            )
                        }
                        // With no billing address the whole info container is hidden in favour of
                        // the notice.
                        payment.billingAddress == null -> {
                            it.findViewById<TextView>(R.id.payment_card_no_billing_address).visibility = View.VISIBLE
                            it.findViewById<LinearLayout>(R.id.payment_card_info_container).visibility = View.GONE
                            it.context.getString(
                                R.string.taltelin_pay_billing_address_accessibility_sheet,
                                payment.extendedDetails.name,
                                FormatUtil.formatNumber(payment.cardNumber),
                            )
                        }
                        payment.isSelected -> {
                            it.context.getString(
                                R.string.selected_payment_card_information_accessibility,
                                payment.extendedDetails.name,
                                FormatUtil.formatNumber(payment.cardNumber),
                                expirationString(
                                    it.context,
                                    R.string.payment_card_expires,
                                    payment.expirationMonth,
                                    lastTwoDigitsOfYear,
                                ),
                            )
                        }
                        else -> {
                            it.context.getString(
                                R.string.taltelin_pay_select_payment_card_information_accessibility,
                                payment.extendedDetails.name,
                                FormatUtil.formatNumber(payment.cardNumber),
                                expirationString(
                                    it.context,
                                    R.string.payment_card_expires,
                                    payment.expirationMonth,
                                    lastTwoDigitsOfYear,
                                ),
                            )
                        }
                    }
                    // The preferred suffix is added after whichever case text was chosen, matching
                    // the default indicator shown above.
                    it.contentDescription = if (showDefaultIndicator) {
                        accessibilityText + ", " +
                            it.context.getString(R.string.wallet_card_information_preferred_card)
                    } else {
                        accessibilityText
                    }
                }
            }
        }
    }

    @Suppress("MagicNumber")
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Rows get a divider with 16 padding above and below, converted by toPx using the
        // RecyclerView's context.
        val dividerItem = SimpleDividerItemDecoration(recyclerView.context)
        dividerItem
            .setPadding(
                top = 16.toPx(recyclerView.context),
                bottom = 16.toPx(recyclerView.context),
            )
        dividerItem.setColor(
            ContextCompat.getColor(
                recyclerView.context,
                R.color.kds_ink_color_default_300,
            ),
        )
        dividerItem.setDividerDecider {
            // The decider reads items each time it runs, so it follows later list updates; its
            // accepted range covers only card row positions and is empty when there are no cards.
            it in 0..(items.size - 1)
        }
        recyclerView.addItemDecoration(dividerItem)
    }

    /**
     * Callbacks for tapping a valid card, the add row, or an invalid card, in that order.
     */
    interface Listener {
        fun onSelectPayment(payment: Payment)
        fun onManagePayment()
        fun onEditPayment(payment: Payment)
    }

    /**
     * Fills a format resource with the month and the already shortened year; both the visible
     * label and the accessibility text use it.
     */
    private fun expirationString(
        context: Context,
        expirationId: Int,
        expirationMonth: Int,
        expirationYear: Int,
    ) = context.getString(
        expirationId,
        expirationMonth,
        expirationYear,
    )

    /**
     * Default state for a card row: radio button and more icon hidden, info and expiration date
     * shown, both warnings hidden.
     */
    private fun View.resetCardViewsVisibility() {
        findViewById<RadioButton>(R.id.payment_radio_button).visibility = View.GONE
        findViewById<LinearLayout>(R.id.payment_card_info_container).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.payment_card_more).visibility = View.GONE
        findViewById<TextView>(R.id.payment_card_no_billing_address).visibility = View.GONE
        findViewById<TextView>(R.id.expired).visibility = View.GONE
        findViewById<TextView>(R.id.expiration_date).visibility = View.VISIBLE
    }

    private class AddCardViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val ADD_PAYMENT_ITEM_ID = -5L
    }
}
