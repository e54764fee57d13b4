package com.taltelin.mobile.newcart.ui.items

import android.view.ViewGroup
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType

/**
 * A product row of a cart tab, in the modality of the line; [isExpanded] opens its most relevant
 * coupon.
 */
class CartItemViewHolder(builder: Builder) : EnrichedProductViewHolder(builder) {

    fun bind(cartItem: CartItem, isExpanded: Boolean, modalityType: ModalityType) {
        super.bind(cartItem, isExpanded, modalityType)
    }

    class Builder(taltelinContext: TaltelinContext, parent: ViewGroup) :
        EnrichedProductViewHolder.Builder<Builder>(taltelinContext, parent) {
        init {
            fromCart()
            withQuantityText()
        }
    }
}
