package com.taltelin.mobile.modifyorder.view.falloutadapter

import android.view.View
import android.view.ViewGroup
import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modifyorder.datamodel.ModifyFalloutItemWrapper

class ModifyFalloutViewHolder(
    val builder: Builder
) : EnrichedProductViewHolder(
    builder
) {

    /**
     * Binds a model to the [ModifyFalloutViewHolder]
     *
     * @param item a [ModifyFalloutItemWrapper] object to render on screen
     */
    fun bind(item: ModifyFalloutItemWrapper) {
        // The border is hidden on every bind, so recycled holders never show it.
        itemView.findViewById<View>(R.id.product_border).visibility = View.GONE
        super.bind(
            item.cartItem,
            false,
            item.cartItem.itemFulfillmentToModalityType()
        )
        // These run after super.bind, so the coupon view and featured label end up hidden whatever
        // the base bind set.
        hideCouponView()
        hideFeaturedLabel()
    }

    /**
     * Builder class used to programmatically build the [ModifyFalloutViewHolder] object
     *
     * @param taltelinContext extends [TaltelinContext]
     * @param parent used for the view being inflated
     */
    class Builder(
        taltelinContext: TaltelinContext,
        parent: ViewGroup
    ) : EnrichedProductViewHolder.Builder<Builder>(taltelinContext, parent) {
        override fun getDefaultLayout(): Int =
            R.layout.modify_item_fallout_product_view
        init {
            fromCart()
        }
    }
}
