package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.modality.ModalityType

/**
 * Adds or updates a [EnrichedProduct] in the cart
 *
 * @see addOrUpdateProductToCartSynchronous
 */
internal class AddOrUpdateProductToCartAction(
    private val cartHelper: CartHelper,
    private val product: CartProduct,
    private val storeNumber: String,
    private val divisionNumber: String,
    private val basketType: BasketType,
    private val modalityType: ModalityType
) {

    /**
     * Perform the action add or update on the [cartHelper]
     */
    fun invoke() = cartHelper.addOrUpdateProductToCartSynchronous(
        product, storeNumber, divisionNumber, basketType, modalityType
    )

}
