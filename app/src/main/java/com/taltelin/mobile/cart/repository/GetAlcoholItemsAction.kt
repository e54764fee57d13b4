package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality

/**
 * Allows for the retrieval of the cart alcohol
 *
 * @see getAlcoholItemSynchronous
 */
internal class GetAlcoholItemsAction(
    private val cartHelper: CartHelper,
    private val modality: Modality,
    private val basketType: BasketType,
    private val modalityType: ModalityType
) {

    /**
    * Retrieves the alcohol items synchronously
    *
    * @see CartHelper.getAlcoholItemSynchronous
    */
    fun invoke() = cartHelper.getAlcoholItemSynchronous(modality, basketType, modalityType)

}
