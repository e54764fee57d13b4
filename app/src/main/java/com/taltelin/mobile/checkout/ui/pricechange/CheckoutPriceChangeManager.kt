/*
 * Builds the price-change list for checkout by matching the checkout's unavailable entities
 * against items in the FULFILLABLE basket, and forwards cart refresh and removal for that basket
 * to CartHelper. getPriceChangeItemsList runs the lookup on the IO dispatcher, gets the cart items
 * for the entities' UPCs, and then pairs each cart item with that entity's priceDelta.
 */
package com.taltelin.mobile.checkout.ui.pricechange

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.service.DetachableResultsReceiver
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckoutPriceChangeManager @Inject constructor(
    private val clickListCheckout: ClickListCheckout,
    private val cartHelper: CartHelper
) {
    suspend fun getPriceChangeItemsList(): List<CheckoutPriceChangeViewModel.CheckoutPriceChangeItem> {
        // Moves the synchronous cart lookup off the caller's dispatcher.
        return withContext(Dispatchers.IO) {
            val cartItems = getCartItems()
            return@withContext buildPriceChangeItemList(cartItems)
        }
    }

    suspend fun refreshCartCache(resultReceiver: DetachableResultsReceiver) {
        // The refresh uses the checkout's current modality, and its outcome goes to the given
        // receiver rather than being returned.
        cartHelper.newRefreshCartProducts(
            clickListCheckout.getCheckoutModality(),
            BasketType.FULFILLABLE,
            resultReceiver
        )
    }

    suspend fun removeCartItem(cartItem: CartItem) {
        cartHelper.removeCartItemFromCart(cartItem, BasketType.FULFILLABLE)
    }

    private fun getCartItems(): List<CartItem> {
        // look up the cart items matching the UPCs of the unavailable entities
        val it = clickListCheckout.getUnavailableEntities().mapNotNull { it.upc }
        val idArray = ArrayList<String>(it.size)
        idArray.addAll(it)
        val checkoutModality = clickListCheckout.getCheckoutModality()
        return cartHelper.getCartItemsByUpcSynchronous(
            idArray,
            checkoutModality,
            BasketType.FULFILLABLE,
            clickListCheckout.modalityType
        )
    }

    private fun buildPriceChangeItemList(cartItems: List<CartItem>): List<CheckoutPriceChangeViewModel.CheckoutPriceChangeItem> {
        // With toMap, a UPC that appears twice keeps the priceDelta of its last entity.
        val priceChangeItemsMap = clickListCheckout.getUnavailableEntities()
            .map { it.upc to it.priceDelta }.toMap()

        // Cart items with no entry or a null delta are dropped. For example, with cart items A and
        // B and a map holding only A, the result is just [A].
        return cartItems.mapNotNull {
            val price = priceChangeItemsMap[it.upc]
            if (price == null) {
                null
            } else {
                CheckoutPriceChangeViewModel.CheckoutPriceChangeItem(
                    it, price, it.upc
                )
            }
        }
    }
}
