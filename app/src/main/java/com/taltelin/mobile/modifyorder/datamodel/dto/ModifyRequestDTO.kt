/*
 * Builds the modify order request body from cart items, with an optional date of birth.
 */
package com.taltelin.mobile.modifyorder.datamodel.dto

import com.taltelin.mobile.cart.domain.CartItem

/**
 * Request model for modifying an order
 */
data class ModifyRequestDTO(
    val items: List<ModifyRequestItem>,
    val dateOfBirth: String? = null
) {
    companion object {

        /**
         * Keeps the cart's item order, and an empty cart gives an empty items list.
         */
        fun build(items: List<CartItem>, dateOfBirth: String? = null) =
            ModifyRequestDTO(
                items.map { it.toRequestItem() },
                dateOfBirth
            )
    }
}
