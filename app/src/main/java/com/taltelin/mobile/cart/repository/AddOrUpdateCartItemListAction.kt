package com.taltelin.mobile.cart.repository

import android.os.ResultReceiver
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem

/**
 * Allows the addition or update of a `List` of [CartItem]s
 *
 * @see addOrUpdateCartItemsSynchronous
 */
internal class AddOrUpdateCartItemListAction(
    private val cartHelper: CartHelper,
    private val cartItemList: List<CartItem>,
    private val resultReceiver: ResultReceiver,
    private val basketType: BasketType
) {

    /**
     * Add or update the item list synchronously using the [cartHelper]
     */
    fun invoke() = cartHelper.addOrUpdateCartItemsSynchronous(cartItemList, resultReceiver, basketType)

}
