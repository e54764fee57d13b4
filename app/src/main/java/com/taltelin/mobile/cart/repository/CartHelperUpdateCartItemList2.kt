/*
 * Suspend extension on CartHelper that hands the item list, the optional ResultReceiver and both
 * type arguments unchanged to the synchronous list update, in the caller's coroutine context.
 */
package com.taltelin.mobile.cart.repository

import android.os.ResultReceiver
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.modality.ModalityType

internal suspend fun CartHelper.updateCartItemList2(
    cartItemAddList: List<CartItem>,
    listener: ResultReceiver?,
    basketType: BasketType,
    modalityType: ModalityType
) {
    updateCartItemListSynchronous(
        cartItemAddList,
        listener,
        basketType,
        modalityType
    )
}
