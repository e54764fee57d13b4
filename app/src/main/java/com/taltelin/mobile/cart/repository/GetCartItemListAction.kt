package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality

/**
 * Allows for the retrieval of items in the cart
 *
 * @see getCartItemsSynchronous
 */
internal class GetCartItemListAction(
    private val cartHelper: CartHelper,
    private val modality: Modality,
    private val basketType: BasketType,
    private val modalityType: ModalityType
) {
    /**
     * Performs the cart retrieval
     */
    fun invoke() = cartHelper.getCartItemsSynchronous(modality, basketType, modalityType)

}
