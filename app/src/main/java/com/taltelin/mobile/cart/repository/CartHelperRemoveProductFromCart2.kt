/*
 * Exposes product removal as a suspend extension on CartHelper, passing every argument unchanged
 * to the synchronous removal without switching dispatcher.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.modality.ModalityType

internal suspend fun CartHelper.removeProductFromCart2(
    product: CartProduct,
    modality: ModalityType,
    basketType: BasketType
) {
    removeProductFromCartSynchronous(product, modality, basketType)
}
