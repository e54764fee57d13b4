package com.taltelin.mobile.checkout.ui.itemresolution

import android.view.ViewGroup

import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType

/**
 * View holder used to display replacement items to the customer.
 *
 * @param builder builds [ItemResolutionViewHolder], set up with [Builder.fromCart].
 */
class ItemResolutionViewHolder(
    val builder: Builder
) : EnrichedProductViewHolder(builder) {

    /**
     * Binds view with [item].
     *
     * @param item replacement item shown to the shopper at checkout
     */
    fun bind(item: CartProduct, currentModality: ModalityType) {
        // Every replacement card binds with an unsaturated add button. The featured label is
        // hidden after the base bind, so the hide always comes last, even on recycled holders.
        super.bind(item, false, currentModality)
        super.hideFeaturedLabel()
    }

    /**
     * Builder that creates the view holder.
     */
    class Builder(
        taltelinContext: TaltelinContext,
        parent: ViewGroup
    ) : EnrichedProductViewHolder.Builder<Builder>(taltelinContext, parent) {

        init {
            // Set in init so every builder is already in cart mode before callers chain their
            // with* options.
            super.fromCart()
        }

        /**
         * Get default view id for [ItemResolutionViewHolder].
         *
         * @return the id of the view to inflate.
         */
        override fun getDefaultLayout(): Int {
            return R.layout.product_card_view
        }
    }
}
