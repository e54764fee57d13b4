/*
 * Binds one UnresolvedItemWrapper row onto the product layout chosen by Builder. bind sets the
 * buttons from the order type first, then runs the base product binding, then hides the coupon
 * view and featured label.
 */
package com.taltelin.mobile.checkout.ui.itemfallout

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.ui.extensions.visibleIf

class ItemFalloutViewHolder constructor(val builder: Builder) :
    EnrichedProductViewHolder(builder) {

    /**
     * Populate ViewHolder with newly relevant contents.
     */
    fun bind(item: UnresolvedItemWrapper, isShipOrder: Boolean) {
        // Find-new needs a deliverable item on a non-ship order. For example, deliverable=true
        // with isShipOrder=true hides it, and a ship order also hides the add-to-list button and
        // the border.
        itemView.findViewById<Button>(R.id.item_fallout_find_new_item_button).visibleIf(
            item.deliverable && !isShipOrder
        )
        itemView.findViewById<Button>(R.id.item_fallout_add_to_list_button).visibleIf(!isShipOrder)
        itemView.findViewById<View>(R.id.product_border).visibleIf(!isShipOrder)

        super.bind(item.cartItem, false, item.cartItem.itemFulfillmentToModalityType())
        // These hides run after super.bind, so the coupon view and featured label stay hidden
        // whatever the base binding set.
        super.hideCouponView()
        super.hideFeaturedLabel()
    }

    class Builder constructor(taltelinContext: TaltelinContext, parent: ViewGroup) :
        EnrichedProductViewHolder.Builder<Builder>(taltelinContext, parent) {
        init {
            // Runs in init, so every builder of this type starts with fromCart() applied.
            fromCart()
        }

        override fun getDefaultLayout(): Int {
            return R.layout.checkout_item_fallout_product_view
        }
    }
}
