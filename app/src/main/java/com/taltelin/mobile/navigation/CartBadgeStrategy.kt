/*
 * Supplies the cart menu item's badge text and spoken description from the fulfillable cart
 * quantity of the active modality. getText and getContentDescription each call getCount
 * separately, so each fetches the quantity anew and the two may differ if the cart changes between
 * calls.
 */
package com.taltelin.mobile.navigation

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.ui.navigation.BadgeStrategy
import javax.inject.Inject

/**
 * The badge strategy for the cart.  This strategy displays the cart quantity in the
 * cart menu item.
 */
class CartBadgeStrategy @Inject constructor(
    private val cartHelper: CartHelper,
    private val context: Context,
    private val userModalityManager: UserModalityManager
) : BadgeStrategy {

    companion object {
        /**
         * Counts above this show a fixed string instead of the number: 999 renders as "999", while
         * 1000 renders the over-999 text.
         */
        private const val MAX_QUANTITY = 999
    }

    private suspend fun getCount(): Int {
        // With no active modality the count falls back to 0.
        return userModalityManager.getActiveModality()?.let {
            cartHelper.getCartQuantitiesWithData(it, BasketType.FULFILLABLE, null)
        } ?: 0
    }

    override suspend fun getText(): String {
        val count = getCount()
        return if (count > MAX_QUANTITY) {
            context.getString(R.string.cart_quantity_more_than_999)
        } else {
            // Zero and negative counts both render as "0".
            if (count <= 0) {
                0.toString()
            } else {
                count.toString()
            }
        }
    }
    override suspend fun getContentDescription(): String {
        val count = getCount()
        return if (count > MAX_QUANTITY) {
            context.getString(R.string.cart_quantity_description_more_than_999)
        } else {
            if (count <= 0) {
                // Zero selects the plural form for zero, so a count of -3 gets the same
                // description as an empty cart.
                context.resources.getQuantityString(R.plurals.cart_quantity_description, 0, 0)
            } else {
                context.resources.getQuantityString(R.plurals.cart_quantity_description, count, count)
            }
        }
    }

    /**
     * The badge is shown even when the cart is empty.
     */
    override fun isShown(): Boolean {
        return true
    }
}
