package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType

/**
 * Allows for the retrieval of cart items excluded from the given upc list
 *
 * @see getCartItemsExcludedFromUpcListSynchronous
 */
internal class GetCartItemsExcludedFromUpcListAction(
    private val cartHelper: CartHelper,
    private val upcList: List<String>,
    private val basketType: BasketType,
    private val modalityType: ModalityType
) {

    /**
     * Retrieves the cart items synchronously
     */
    fun invoke() =
        cartHelper.getCartItemsExcludedFromUpcListSynchronous(upcList, basketType, modalityType)
}
