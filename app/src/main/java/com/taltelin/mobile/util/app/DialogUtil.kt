/*
 * Builds cart-move summary text from string resources and returns it without displaying it. The
 * text can hold counts of items added for a modality, items added for shipping, and items that
 * could not be moved. Both builders use getNextLineString, so a blank line separates blocks but
 * never comes before the first block.
 */
package com.taltelin.mobile.util.app

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.util.StringUtil

class DialogUtil {
    companion object {

        @JvmStatic
        fun showMovedToCartSuccessMessage(
            addedCartItems: List<CartItem>,
            unmovableItems: Int,
            currentModalityType: ModalityType,
            taltelinContext: TaltelinContext,
            fromRegulars: Boolean
        ): String {
            val applicationContext = taltelinContext.applicationContext
            var successMessage = ""
            val cartSuccessView = ArrayList<Int>()
            val shipSuccessView = ArrayList<Int>()
            // Sums each item's quantity for the current modality. When that modality is SHIP, this
            // block is skipped so shipped quantities are reported only once, by the block below.
            addedCartItems.forEach { item -> cartSuccessView.add(item.getCartQuantity(currentModalityType)) }
            if (cartSuccessView.sum() > 0 && currentModalityType != ModalityType.SHIP) {
                successMessage += applicationContext.getString(
                        R.string.items_added_to_cart_from_list,
                        cartSuccessView.sum(), currentModalityType.displayName)
            }
            // Shipping quantities are counted for every item, whatever the current modality.
            addedCartItems.forEach { item -> shipSuccessView.add(item.getCartQuantity(ModalityType.SHIP)) }
            if (shipSuccessView.sum() > 0) {
                successMessage += getNextLineString(successMessage) + applicationContext.getString(
                        R.string.items_added_to_cart_from_list_ship, shipSuccessView.sum())
            }
            if (unmovableItems > 0) {
                successMessage += getNextLineString(successMessage) + applicationContext.getString(
                        R.string.items_not_added_to_cart, unmovableItems)
                // The suffix finishes the not-added sentence by naming the source: regulars or
                // list.
                successMessage += if (fromRegulars) " regulars." else " list."
            }
            return successMessage
        }

        @JvmStatic
        fun showMovedToCartMessage(
            addedCartItems: Int,
            unmovableItems: Int,
            applicationContext: Context,
            fromRegulars: Boolean = true
        ): String {
            var successMessage = ""
            // This line is emitted even when zero items were added, with "Cart" filling the
            // modality slot.
            successMessage += applicationContext.getString(
                    R.string.items_added_to_cart_from_list,
                    addedCartItems, "Cart")
            if (unmovableItems > 0) {
                successMessage += getNextLineString(successMessage) + applicationContext.getString(
                        R.string.items_not_added_to_cart, unmovableItems)
                successMessage += if (fromRegulars) " regulars." else " list."
            }
            return successMessage
        }

        private fun getNextLineString(successMessage: String): String {
            // Returns a blank-line separator only once some text is already in the message.
            return if (StringUtil.isNotEmpty(successMessage)) "\n\n" else ""
        }

    }
}
