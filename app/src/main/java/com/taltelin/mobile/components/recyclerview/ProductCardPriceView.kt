package com.taltelin.mobile.components.recyclerview

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView

import com.taltelin.mobile.R

/**
 * A UI view to show prices on the product card including pretty much all the low level logic to
 * handle showing the price in different scenarios. Makes use of [PriceTag] to allow customization
 * of the price data on the view.
 */
class ProductCardPriceView(
    context: Context,
    attrs: AttributeSet
) : TextView(context, attrs) {

    /**
     * Map of [PriceTag] for the various price tags available like regular price, promo price,
     * minimum advertisement price. [renderText] shows them in a fixed order: promo, regular,
     * minimum advertisement price.
     */
    private val priceTagMap = LinkedHashMap<String, PriceTag>()
    /**
     * Read only when a tag is created, so changing it restyles nothing until the next show call.
     */
    private var inStoreModeSearch = false

    companion object {
        const val REG_PRICE = "RegPrice"
        const val PROMO_PRICE = "PromoPrice"
        const val MIN_ADV_PRICE = "MinAdvPrice"
    }

    /**
     * renderText never changes visibility, so the view stays GONE after later show calls.
     */
    fun hidePrice() {
        visibility = GONE
    }

    /**
     * Creates a fresh active regular tag, so any earlier inactive state is dropped, and clears the
     * minimum advertisement price.
     */
    fun showPriceText(regularPriceText: String, isAddedFromCircular: Boolean) {
        priceTagMap.remove(MIN_ADV_PRICE)
        val textStyle = when {
            isAddedFromCircular && inStoreModeSearch -> R.style.InStore_ProductCard_Text_WeeklyAdRegPrice
            isAddedFromCircular && !inStoreModeSearch -> R.style.ShoppingList_Text_WeeklyAdRegPrice
            !isAddedFromCircular && inStoreModeSearch -> R.style.InStore_ProductCard_Text_RegPrice
            else -> R.style.ShoppingList_Text_RegPrice
        }
        priceTagMap[REG_PRICE] = PriceTag(regularPriceText, textStyle, typeface = Typeface.BOLD)
        renderText()
    }

    /**
     * Shown alone until a later call adds a promo or regular tag back.
     */
    fun showMinAdvPrice() {
        val text = context.getString(R.string.cart_below_min_adv_price)
        priceTagMap[MIN_ADV_PRICE] = PriceTag(text, R.style.ShoppingList_Text_RegPrice, typeface = Typeface.BOLD)
        priceTagMap.remove(PROMO_PRICE)
        priceTagMap.remove(REG_PRICE)
        renderText()
    }

    fun showPromoPriceText(promoPriceText: String) {
        // The padding spaces lie inside the tag's spans, so its background shows one space past
        // each side.
        val priceTag = " $promoPriceText "
        priceTagMap[PROMO_PRICE] = if (inStoreModeSearch) {
            PriceTag(priceTag, R.style.InStore_ProductCard_Text_PromoPrice, typeface = Typeface.BOLD)
        } else {
            PriceTag(priceTag, R.style.ShoppingList_Text_PromoPrice, typeface = Typeface.BOLD)
        }

        renderText()
    }

    fun hidePromoPriceText() {
        priceTagMap.remove(PROMO_PRICE)
        renderText()
    }

    fun showAboutEachPromo(promoPriceString: String) {
        priceTagMap.remove(REG_PRICE)
        showPromoPriceText(promoPriceString)
    }

    fun showAboutEachRegular(regularPriceString: String) {
        priceTagMap.remove(PROMO_PRICE)
        showPriceText(regularPriceString, false)
    }

    /**
     * Shows the regular price tag as inactive (struck through).
     */
    fun showRegularPriceAsInActive() {
        // A missing regular tag is skipped, but the view still re-renders.
        priceTagMap[REG_PRICE]?.apply {
            val textStyle = if (inStoreModeSearch) {
                R.style.InStore_ProductCard_Text_UnitPriceItem
            } else {
                R.style.ShoppingList_Text_UnitPriceItem
            }
            deActivate(textStyle)
        }
        renderText()
    }

    /**
     * Shows the regular price tag as active.
     */
    fun showRegularPriceAsActive() {
        priceTagMap[REG_PRICE]?.apply {
            activate()
        }
        renderText()
    }

    fun setFromInStoreModeSearch(inStoreModeSearch: Boolean) {
        this.inStoreModeSearch = inStoreModeSearch
    }

    /**
     * Tags always render as promo, regular, then minimum advertisement price, whatever order they
     * were added in.
     */
    private fun renderText() {
        //Finding list of valid price tags based on the need to show them.
        val validTags = arrayOf(
            PROMO_PRICE,
            REG_PRICE,
            MIN_ADV_PRICE
        ).mapNotNull {
            priceTagMap[it]
        }

        val spannableBuilder: SpannableStringBuilder = SpannableStringBuilder()

        //All price tags are joined into this single TextView, separated by spaces.
        validTags.forEach {
            // A space also follows the last tag.
            spannableBuilder.append(it.getSpannableString(context)).append(" ")
        }

        setText(spannableBuilder, BufferType.SPANNABLE)
    }
}
