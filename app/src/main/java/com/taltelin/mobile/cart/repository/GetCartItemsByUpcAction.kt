package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality

/**
 * Retrieves cart items based on a list of upcs
 *
 * @see getCartItemsByUpcSynchronous
 */
internal class GetCartItemsByUpcAction(
    private val cartHelper: CartHelper,
    private val upcList: List<String>,
    private val modality: Modality,
    private val basketType: BasketType,
    private val modalityType: ModalityType
) {

    /**
     * Retrieves the cart items synchronously
     */
    fun invoke() =
        cartHelper.getCartItemsByUpcSynchronous(upcList, modality, basketType, modalityType)

}
