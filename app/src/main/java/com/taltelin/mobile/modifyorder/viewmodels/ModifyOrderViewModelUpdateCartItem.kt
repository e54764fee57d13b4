package com.taltelin.mobile.modifyorder.viewmodels

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates a CartItem
 * @param item the item to update
 */
internal suspend fun ModifyOrderViewModel.updateCartItem(item: CartItem) {
    // Runs the synchronous update on IO, always against the MODIFIABLE basket.
    withContext(Dispatchers.IO) {
        cartHelper.updateCartItemSynchronous(item, BasketType.MODIFIABLE)
    }
}
