package com.taltelin.mobile.checkout.ui.schedule.shippingquotes

import android.view.ViewGroup
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType

/**
 * View holder for Enriched Product.
 *
 * @param builder Builder to configure elements of the view holder.
 */
class ShippingQuoteItemViewHolder(val builder: Builder) : EnrichedProductViewHolder(builder) {

    /**
     * Binds product info to views.
     *
     * @param product Product that contains info to be bound.
     * @param isCouponExpanded Flag to denote if coupon is expanded.
     * @param currentModality Current modality.
     */
    override fun bind(product: EnrichedProduct, isCouponExpanded: Boolean, currentModality: ModalityType) {
        // Coupons are always bound collapsed here, whatever the caller passes for
        // isCouponExpanded.
        val localExpandedCoupon = false
        super.bind(product, localExpandedCoupon, currentModality)
        // Called after super.bind so these views end up hidden even if the base bind shows them.
        hideFeaturedLabel()
        hideCouponView()
        hideSubComButton()
    }

    /**
     * Builder for the [ShippingQuoteItemViewHolder].
     *
     * @param taltelinContext Reference to application wide context.
     * @param parent Parent view group for view holder.
     */
    class Builder(taltelinContext: TaltelinContext, parent: ViewGroup) : EnrichedProductViewHolder.Builder<Builder>(
        taltelinContext, parent
    ) {

        init {
            // fromCart() runs in init so it is applied before any options the caller chains onto
            // the builder.
            fromCart()
        }

        /**
         * Get resource id for default layout of view holder.
         *
         * @return Resource id for view holder.
         */
        override fun getDefaultLayout(): Int {
            return R.layout.shipping_quote_item_view_holder
        }
    }
}
