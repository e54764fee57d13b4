/*
 * Shows a cart item whose price changed during checkout, using an up or down arrow and a colored
 * delta text above the product rendering it shares with EnrichedProductViewHolder. bind picks the
 * arrow and color from the sign of priceDelta, then hands the cart item to the base bind, then
 * hides the coupon view and featured label. Builder supplies the price-change layout and calls
 * fromCart() in its init block.
 */
package com.taltelin.mobile.checkout.ui.pricechange.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.taltelin.design.extensions.getColorCompat
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.ui.pricechange.CheckoutPriceChangeViewModel
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import kotlin.math.abs

class CheckoutPriceChangeViewHolder(
    val builder: CheckoutPriceChangeViewHolder.Builder
) : EnrichedProductViewHolder(builder) {

    val removeButton: ImageButton = itemView.findViewById(R.id.price_change_close_button)

    fun bind(item: CheckoutPriceChangeViewModel.CheckoutPriceChangeItem) {
        // Only a strictly positive delta counts as a rise; a delta of 0.0 takes the else branch
        // and is shown with the down arrow and the positive color.
        if (item.priceDelta > 0) {
            priceWentUp(item.priceDelta)
        } else {
            priceWentDown(item.priceDelta)
        }
        super.bind(item.cartItem, false, item.cartItem.itemFulfillmentToModalityType())
        // These hides run after super.bind, so the coupon view and featured label end up hidden
        // whatever the base bind set on them.
        hideCouponView()
        hideFeaturedLabel()
    }

    private fun priceWentDown(priceDelta: Double) {
        itemView.findViewById<ImageView>(R.id.price_change_up_arrow_image).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.price_change_down_arrow_image).visibility =
            View.VISIBLE
        itemView.findViewById<TextView>(R.id.price_delta_text)
            .setTextColor(
                taltelinContext.applicationContext.getColorCompat(
                    com.taltelin.mobile.checkout.R.color.kds_ink_color_positive_600
                )
            )
        // The delta is zero or negative here, so abs gives its size: -1.25 is formatted as 1.25
        // into the price_went_down string.
        itemView.findViewById<TextView>(R.id.price_delta_text).text =
            String.format(taltelinContext.applicationContext.getString(R.string.price_went_down), abs(priceDelta))
    }

    private fun priceWentUp(priceDelta: Double) {
        itemView.findViewById<ImageView>(R.id.price_change_up_arrow_image).visibility =
            View.VISIBLE
        itemView.findViewById<ImageView>(R.id.price_change_down_arrow_image).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.price_delta_text)
            .setTextColor(
                taltelinContext.applicationContext.getColorCompat(
                    com.taltelin.mobile.checkout.R.color.kds_ink_color_negative_800
                )
            )
        // In this branch priceDelta is above zero, so it is formatted without abs.
        itemView.findViewById<TextView>(R.id.price_delta_text).text =
            String.format(taltelinContext.applicationContext.getString(R.string.price_went_up), priceDelta)
    }

    class Builder(
        taltelinContext: TaltelinContext,
        parent: ViewGroup
    ) : EnrichedProductViewHolder.Builder<Builder>(taltelinContext, parent) {

        @LayoutRes
        override fun getDefaultLayout() = R.layout.checkout_price_change_product_view

        init {
            // Runs whenever a Builder is constructed, so every price-change holder is built with
            // fromCart() applied.
            fromCart()
        }
    }
}
