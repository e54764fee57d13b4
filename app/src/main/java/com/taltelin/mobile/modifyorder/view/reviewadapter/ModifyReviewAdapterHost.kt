package com.taltelin.mobile.modifyorder.view.reviewadapter

import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * The modify order review screen, as its list tells it about the customer's edits.
 */
interface ModifyReviewAdapterHost {
    fun updateItem(item: CartItem)

    fun onSpecialInstructionsAdded(item: CartItem)

    fun showProductDetails(item: CartItem, adapterPos: Int)

    fun allowAllSubsClicked(checked: Boolean, items: List<CartItem>)

    fun onItemAction(cartItem: CartItem, cartQty: Int, itemAction: ItemAction, position: Int)

    fun showAddItems()

    fun sendSubcomLimitAnalytic(cartItem: CartItem)

    fun showAllowSubsInstructions()
}
