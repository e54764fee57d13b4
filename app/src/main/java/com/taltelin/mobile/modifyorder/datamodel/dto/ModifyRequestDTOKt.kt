@file:JvmName("ModifyRequestDTOKt")

package com.taltelin.mobile.modifyorder.datamodel.dto

import com.taltelin.mobile.cart.domain.CartItem

/**
 * Maps a cart item to the item sent in a modify order request.
 */
fun CartItem.toRequestItem(): ModifyRequestItem {
    // Promo price goes out only when isPromoPriceAvailable, else null; regular price is always
    // sent.
    return ModifyRequestItem(
        PriceInfo(if (isPromoPriceAvailable) promoPriceValue else null,
            regularPriceValue),
        cartQuantity,
        isAllowSubstitutes,
        unitSize,
        specialInstructions,
        title,
        upc,
        isEbtItem)
}
