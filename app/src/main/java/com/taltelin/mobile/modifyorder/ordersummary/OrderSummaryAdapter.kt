/*
 * Shows the order summary as a RecyclerView list: row 0 is a header computed from every cart item,
 * the fee and the tip, and each later row is one cart item. Each update method replaces one piece
 * of state. A new item list refreshes all rows, while a new fee or tip only rebinds the header,
 * since item rows don't use them. Prices are formatted as US dollars.
 */
package com.taltelin.mobile.modifyorder.ordersummary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.checkout.domain.TipAmountItem
import com.taltelin.mobile.context.TaltelinContext
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

/**
 * The order summary: a header with the item count, the subtotal, the service fee, the tip (for
 * delivery) and the estimated total, then one row per item with its quantity and price. Tapping
 * the header asks the host to explain the estimate.
 */
class OrderSummaryAdapter(
    private val taltelinContext: TaltelinContext,
    private val orderDetails: Boolean,
    private val delivery: Boolean,
    private val host: OrderSummaryHost
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OrderSummaryHost {
        fun orderSummaryTapped()
    }

    /**
     * Item i of this list is shown at adapter position i + 1, because position 0 is the header.
     */
    private var cartItems: List<CartItem> = emptyList()
    private var fee: Double = 0.0
    private var tip: TipAmountItem? = null
    private val currency = NumberFormat.getCurrencyInstance(Locale.US)

    fun updateCartItems(cartItems: List<CartItem>) {
        this.cartItems = cartItems
        notifyDataSetChanged()
    }

    fun updateFee(fee: Double) {
        this.fee = fee
        notifyItemChanged(HEADER_POSITION)
    }

    fun updateTip(tip: TipAmountItem?) {
        this.tip = tip
        notifyItemChanged(HEADER_POSITION)
    }

    override fun getItemViewType(position: Int) =
        if (position == HEADER_POSITION) R.layout.order_summary_header else R.layout.order_summary_item_row

    /**
     * One extra row holds the header, so an empty cart still shows a header with zero totals.
     */
    override fun getItemCount() = cartItems.size + 1

    /**
     * The view type is the layout id itself, so it can be inflated directly. The holder is a plain
     * ViewHolder, and binding looks up its views each time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == HEADER_POSITION) bindHeader(holder.itemView) else bindItem(holder.itemView, cartItems[position - 1])
    }

    private fun bindHeader(view: View) {
        val context = taltelinContext.applicationContext
        // The subtotal is summed in BigDecimal and only turned into a Double for formatting and
        // the total.
        val subtotal = cartItems.fold(BigDecimal.ZERO) { sum, item -> sum + lineTotal(item) }.toDouble()
        // The tip counts only for delivery, and a missing tip counts as zero.
        val tipAmount = if (delivery) tip?.amount ?: 0.0 else 0.0
        view.findViewById<TextView>(R.id.order_summary_item_count).text =
            context.resources.getQuantityString(R.plurals.order_summary_item_count, itemCount(), itemCount())
        view.findViewById<TextView>(R.id.order_summary_subtotal).text = currency.format(subtotal)
        view.findViewById<TextView>(R.id.order_summary_fee).text = currency.format(fee)
        view.findViewById<TextView>(R.id.order_summary_tip).apply {
            // The tip row is hidden on order details, but the total below still adds the tip
            // whenever the order is a delivery.
            visibility = if (delivery && !orderDetails) View.VISIBLE else View.GONE
            text = currency.format(tipAmount)
        }
        // Example: subtotal 10.00, fee 2.50 and a delivery tip of 3.00 give "$15.50".
        view.findViewById<TextView>(R.id.order_summary_total).text = currency.format(subtotal + fee + tipAmount)
        view.setOnClickListener { host.orderSummaryTapped() }
    }

    private fun bindItem(view: View, item: CartItem) {
        view.findViewById<TextView>(R.id.order_summary_item_name).text = item.title
        view.findViewById<TextView>(R.id.order_summary_item_quantity).text = item.cartQuantity.toString()
        view.findViewById<TextView>(R.id.order_summary_item_price).text = currency.format(lineTotal(item))
    }

    /**
     * The count is the total quantity, not the number of rows: 2 of one item and 3 of another give
     * 5.
     */
    private fun itemCount() = cartItems.sumOf { it.cartQuantity }

    /**
     * Uses the promo unit price for the item's fulfillment modality when there is one, else the
     * regular price; no price counts as zero. Example: a unit price of 1.99 times quantity 3 gives
     * 5.97.
     */
    private fun lineTotal(item: CartItem): BigDecimal =
        (item.getPromoUnitPriceOrRegularUnitPrice(item.itemFulfillmentToModalityType()) ?: BigDecimal.ZERO)
            .multiply(BigDecimal(item.cartQuantity))

    private companion object {
        const val HEADER_POSITION = 0
    }
}
