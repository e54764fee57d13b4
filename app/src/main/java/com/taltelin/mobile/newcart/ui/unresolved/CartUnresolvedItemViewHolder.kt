/*
 * Renders one cart item that cannot currently be fulfilled, as a swipeable row with a leave-behind
 * layer under a foreground container. Binding an UnresolvedCartItem first sets which move buttons
 * are visible, then passes the item to the shared product binding with the featured label and
 * coupon view hidden. Each move button is shown only for a fulfillment type the item reports it
 * supports. The nested Builder creates holders in cart mode with a dedicated layout.
 */
package com.taltelin.mobile.newcart.ui.unresolved

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.components.recyclerview.SwipeProductVH
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.ui.extensions.visibleIf

class CartUnresolvedItemViewHolder(
    val builder: Builder
) : EnrichedProductViewHolder(builder), SwipeProductVH {

    /**
     * Returns true unconditionally, so every row of this type can be swiped.
     */
    override fun isSwipeEnabled(): Boolean = true

    /**
     * Revealed behind the foreground while a row is swiped; its gravity decides which edge the
     * icon sits on.
     */
    private val leaveBehind: LinearLayout = itemView.findViewById(R.id.product_leave_behind)
    private val leaveBehindImage: ImageView = itemView.findViewById(R.id.product_leave_behind_image)
    /**
     * Returned by getForegroundView, so this is the view the swipe moves, uncovering leaveBehind.
     */
    private val foreground: ConstraintLayout = itemView.findViewById(R.id.unresolved_item_container)

    fun bind(cartItem: UnresolvedCartItem) {
        // Buttons are set before delegating; the product bind gets false for coupon expansion and
        // the modality derived from the item's own fulfillment.
        showAndHideButtons(cartItem)
        bind(
            cartItem,
            false,
            cartItem.itemFulfillmentToModalityType()
        )
    }

    override fun bind(
        product: EnrichedProduct?,
        isCouponExpanded: Boolean,
        currentModality: ModalityType?
    ) {
        // The hide calls run after the base bind, so they override whatever it displayed for the
        // featured label and coupon.
        super.bind(product, isCouponExpanded, currentModality)
        hideFeaturedLabel()
        hideCouponView()
    }

    /**
     * Fulfillment types are passed by their toString names. For example, an item available only
     * for HOME_DELIVERY shows just the delivery button and hides pickup and ship.
     */
    private fun showAndHideButtons(cartItem: UnresolvedCartItem) {
        val elvetroAvailable = cartItem
            .isProductAvailableForFulfillment(FulfillmentType.ELVETRO.toString())

        val deliveryAvailable = cartItem
            .isProductAvailableForFulfillment(FulfillmentType.HOME_DELIVERY.toString())

        val shippingAvailable = cartItem
            .isProductAvailableForFulfillment(FulfillmentType.SHIP_TO_HOME.toString())

        itemView.findViewById<Button>(R.id.move_to_pickup_button).visibleIf(elvetroAvailable)
        itemView.findViewById<Button>(R.id.move_to_delivery_button).visibleIf(deliveryAvailable)
        itemView.findViewById<Button>(R.id.move_to_ship_button).visibleIf(shippingAvailable)
    }

    /**
     * START gravity places the icon at the leading edge, for a swipe that uncovers that side.
     */
    override fun showStartLeaveBehind(backgroundColor: Int, icon: Drawable?) {
        leaveBehind.visibility = View.VISIBLE
        leaveBehind.gravity = Gravity.START
        leaveBehind.setBackgroundColor(backgroundColor)
        leaveBehindImage.setImageDrawable(icon)
    }

    /**
     * Same as the start variant except END gravity, which puts the icon at the trailing edge.
     */
    override fun showEndLeaveBehind(backgroundColor: Int, icon: Drawable?) {
        leaveBehind.visibility = View.VISIBLE
        leaveBehind.gravity = Gravity.END
        leaveBehind.setBackgroundColor(backgroundColor)
        leaveBehindImage.setImageDrawable(icon)
    }

    override fun getForegroundView(): View = foreground

    override fun reset() {
        // noop
    }

    class Builder(taltelinContext: TaltelinContext, parent: ViewGroup) :
        EnrichedProductViewHolder.Builder<Builder>(taltelinContext, parent) {

        init {
            // Called in init, so fromCart() is applied to every builder of this type before the
            // caller configures it further.
            fromCart()
        }

        override fun getDefaultLayout() = R.layout.unresolved_cart_item_view_holder
    }
}
