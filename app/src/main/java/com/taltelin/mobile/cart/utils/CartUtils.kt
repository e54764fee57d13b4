/*
 * Provides stateless cart helpers for pricing, counting, sharing and basket lookup. Totals are
 * BigDecimal sums of each item's promo or regular price times its quantity. The map-based
 * overloads first flatten the grouped lists into one list and then reuse the list versions. The
 * email share text is assembled as HTML from the subject line, one line per item and a footer,
 * then parsed into a Spanned. Basket ids are read from preferences under the two key constants.
 */
package com.taltelin.mobile.cart.utils

import android.text.SpannableStringBuilder
import android.text.Spanned

import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.ui.util.TextUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Locale

import kotlin.jvm.JvmStatic

public object CartUtils {
    const val LOG_TAG = "CartUtils"
    /**
     * Preference keys read by getBasketId for the two basket types.
     */
    const val FULFILLABLE_BASKET_ID = "FULFILLABLE_BASKET_ID"
    const val MODIFIABLE_BASKET_ID = "MODIFIABLE_BASKET_ID"
    @JvmStatic
    fun formatSubtotalLegal(legalText: String, color: Int, learnMore: String): SpannableStringBuilder {
        return TextUtils.colorText(
            TextUtils.fromHtml(legalText.plus(learnMore)),
            legalText.length,
            learnMore.length,
            color
        )
    }

    @JvmStatic
    fun getRunningPrice(cartItemList: List<CartItem>?): BigDecimal {
        var runningPrice = BigDecimal(0)

        cartItemList?.let {
            for (cartItem in it) {
                runningPrice = runningPrice.add(
                    getCartItemPrice(cartItem)
                        .multiplyPriceByQuantity(cartItem.cartQuantity)
                )
            }
        }

        return runningPrice
    }

    @JvmStatic
    private fun getCartItemPrice(cartItem: CartItem): BigDecimal {
        // The promo price replaces the regular price whenever the item reports a promo as
        // available.
        return when {
            cartItem.isPromoPriceAvailable -> cartItem.promoPriceValue
            else -> cartItem.regularPriceValue
        }
    }

    @JvmStatic
    private fun BigDecimal.multiplyPriceByQuantity(quantity: Int): BigDecimal {
        return this.multiply(BigDecimal(quantity))
    }

    @JvmStatic
    fun getCartEstimatedPrice(cartItemList: List<CartItem>?): String {
        // Truncates rather than rounds to two decimals: a total of 8.129 becomes "$8.12" and a
        // total of 8 becomes "$8.00".
        return "$${getRunningPrice(cartItemList).setScale(2, RoundingMode.DOWN)}"
    }

    @JvmStatic
    private fun getCartEstimatedPriceInBigDecimal(cartItemsMap: Map<String, ArrayList<CartItem>>): BigDecimal {

        return getCartEstimatedPriceInBigDecimal(flattenCartItemsMap(cartItemsMap))
    }

    @JvmStatic
    fun getCartEstimatedPriceInBigDecimal(cartItemsList: List<CartItem>): BigDecimal {
        return getRunningPrice(cartItemsList)
    }

    @JvmStatic
    fun flattenCartItemsMap(cartItemsMap: Map<String, ArrayList<CartItem>>): List<CartItem> {

        val cartItemsList = arrayListOf<CartItem>()
        for (cartItemSet in cartItemsMap.values) {
            cartItemsList.addAll(cartItemSet)
        }
        return cartItemsList
    }

    @JvmStatic
    fun getSubjectLine(taltelinContext: TaltelinContext): String {
        return BannerizeHelper.bannerize(taltelinContext.applicationContext, R.string.share_cart_subject, taltelinContext)
    }

    @JvmStatic
    private fun CartItem.getItemLine(): String {
        // Formats one share line as a box glyph, the quantity in parentheses and the title with
        // size, using the default locale for the number.
        return String.format(Locale.getDefault(), "\u25A1 (%d) %s", this.cartQuantity, this.getTitleWithSize())
    }

    @JvmStatic
    private fun TaltelinContext.getFooter(): String {
        return BannerizeHelper.bannerize(applicationContext, R.string.shopping_list_email_footer, this)
    }

    @JvmStatic
    fun getCartQuantity(cartItemsMap: Map<String, ArrayList<CartItem>>): Int {
        return getCartQuantity(flattenCartItemsMap(cartItemsMap))
    }

    @JvmStatic
    fun getCartQuantity(cartItemList: List<CartItem>?): Int {
        var cartSize = 0
        cartItemList?.let {
            for (item in it) {
                cartSize += item.cartQuantity
            }
        }
        return cartSize
    }

    @JvmStatic
    fun buildHtmlForEmailShare(cartItemList: List<CartItem>, taltelinContext: TaltelinContext): Spanned {
        val htmlString =
            StringBuilder().apply {
                append("<html><body>")
                append("<p><b>")
                append(getSubjectLine(taltelinContext))
                append("</b></p>")
                cartItemList.forEach { cartItem ->
                    append("<li>")
                    append(cartItem.getItemLine())
                    append("<br/></li>")
                }
                append(taltelinContext.getFooter())
                append("</body></html>")
            }.toString()

        return TextUtils.fromHtml(htmlString)
    }

    @JvmStatic
    fun getBasketId(basketType: BasketType, preferenceManager: TaltelinPreferencesManager): String {
        // Looks up the stored id for the basket type, passing an empty string as the default for
        // when nothing is stored.
        return when (basketType) {
            BasketType.FULFILLABLE -> preferenceManager.getString(FULFILLABLE_BASKET_ID, "")
            BasketType.MODIFIABLE -> preferenceManager.getString(MODIFIABLE_BASKET_ID, "")
        }
    }
}
