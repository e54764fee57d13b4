/*
 * Suspend extension on CartHelper that forwards all four arguments unchanged to the synchronous
 * modality switch, running it in the caller's coroutine context since no dispatcher change happens
 * here.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality

internal suspend fun CartHelper.switchCartItemsToNewModality2(
    modality: Modality,
    cartItemList: List<CartItem>,
    basketType: BasketType,
    modalityType: ModalityType
) {
    switchCartItemsToNewModalitySynchronous(
        modality,
        cartItemList,
        basketType,
        modalityType
    )
}
