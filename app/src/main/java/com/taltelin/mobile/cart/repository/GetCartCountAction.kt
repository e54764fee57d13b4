package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType

/**
 * Allows for the retrieval of the number of items in the cart
 *
 * @see getCartCountSynchronous
 */
internal class GetCartCountAction(
    private val cartHelper: CartHelper,
    private val basketType: BasketType,
    private val modalityType: ModalityType
) {

    /**
     * Performs retrieval of the cart count
     *
     * @see getCartCountSynchronous
     */
    fun invoke() = cartHelper.getCartCountSynchronous(basketType, modalityType)

}
