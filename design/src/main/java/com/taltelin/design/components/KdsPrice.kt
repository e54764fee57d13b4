/*
 * Compound price view: it inflates the kds_price layout into this LinearLayout and shows a regular
 * price, an optional promotional price, a per-unit price and the about/each labels. Each property
 * setter writes straight into the child TextViews. The text setters and the three visibility flags
 * also rebuild the accessibility description through updateContentDesc. The init block reads the
 * XML attributes and assigns the properties in a fixed order, because promotionalPriceOnly reads
 * promotionalPrice and promotionalPriceVisibility at the moment it is set.
 */
package com.taltelin.design.components

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.taltelin.design.R
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.setContentDescription
import com.taltelin.design.extensions.visible
import kotlinx.android.synthetic.main.kds_price.view.*

class KdsPrice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var componentSize: ComponentSize = ComponentSize.STANDARD
        set(value) {
            field = value
            // Only COMPACT touches the views. Assigning STANDARD just stores the field, so the
            // STANDARD assignment in init keeps the text sizes and padding from the inflated
            // layout.
            if (value == ComponentSize.COMPACT) {
                tv_price_about.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.kds_font_size_text_body_extra_small))
                tv_price_each.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.kds_font_size_text_body_extra_small))
                tv_price_per_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.kds_font_size_text_body_extra_small))
                tv_promotional_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.kds_font_size_text_body_medium))
                tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.kds_font_size_text_body_medium))
                // Gives the compact promotional price kds_size_4 padding on the left and right and
                // kds_size_2 on the top and bottom.
                tv_promotional_price.setPadding(
                    resources.getDimensionPixelSize(R.dimen.kds_size_4),
                    resources.getDimensionPixelSize(R.dimen.kds_size_2),
                    resources.getDimensionPixelSize(R.dimen.kds_size_4),
                    resources.getDimensionPixelSize(R.dimen.kds_size_2)
                )
            }
        }

    // The three text properties pass null or blank values through as-is, so the TextView shows
    // them unchanged.
    var standardPrice: String? = null
        set(value) {
            field = value
            tv_price.text = value
            updateContentDesc()
        }

    var promotionalPrice: String? = null
        set(value) {
            field = value
            tv_promotional_price.text = value
            updateContentDesc()
        }

    var pricePerUnit: String? = null
        set(value) {
            field = value
            tv_price_per_unit.text = value
            updateContentDesc()
        }

    // The about and each labels always switch together, and they are controlled by this one flag.
    var aboutEachVisibility: Boolean = false
        set(value) {
            field = value
            if (value) {
                tv_price_about.visible()
                tv_price_each.visible()
            } else {
                tv_price_about.gone()
                tv_price_each.gone()
            }
            updateContentDesc()

        }

    var promotionalPriceVisibility: Boolean = false
        set(value) {
            field = value
            // While a promotional price shows, the regular price is struck through and uses the
            // default typeface. Hiding the promotion removes the strike-through and switches to
            // medium sans-serif.
            if (value) {
                tv_promotional_price.visible()
                tv_price.paintFlags = (tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
                tv_price.typeface=Typeface.DEFAULT
            } else {
                tv_promotional_price.gone()
                // This clears only the strike-through flag on the regular price.
                tv_price.paintFlags = tv_price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                tv_price.typeface= Typeface.create(SANS_SERIF_MED,Typeface.NORMAL);
            }
            updateContentDesc()

        }

    var pricePerUnitVisibility: Boolean = false
        set(value) {
            field = value
            tv_price_per_unit.visibility = if (value) View.VISIBLE else View.GONE
            updateContentDesc()
        }

    // Unlike the other flags, this one does not refresh the content description. It reads
    // promotionalPrice and promotionalPriceVisibility only when assigned, so later changes to them
    // do not re-evaluate it.
    var promotionalPriceOnly: Boolean = false
        set(value) {
            field = value
            // The standard price is hidden only when a promotional price exists and only it should be shown
            tv_price.visibility = if (promotionalPrice?.isNotBlank() == true && value) View.GONE else View.VISIBLE
            // Only when both flags are true does tv_price_each get a kds_size_4 left inset; its
            // other three paddings are copied unchanged.
            if (value && promotionalPriceVisibility) {
                val px = resources.getDimensionPixelOffset(R.dimen.kds_size_4)
                tv_price_each.setPadding(px, tv_price_each.paddingTop, tv_price_each.paddingRight, tv_price_each.paddingBottom)
            } else {
                val px = resources.getDimensionPixelOffset(R.dimen.kds_size_0)
                tv_price_each.setPadding(px, tv_price_each.paddingTop, tv_price_each.paddingRight, tv_price_each.paddingBottom)
            }
            this.requestLayout()
            this.invalidate()
        }

    var shouldPricePerUnitCentered: Boolean = false
        set(value) {
            field = value
            // The replacement params carry only width and height from the old ones, so any margins
            // or weight set in the layout are dropped.
            val params = LayoutParams(tv_price_per_unit.layoutParams.width, tv_price_per_unit.layoutParams.height)
            params.gravity = if (value) Gravity.CENTER_HORIZONTAL else Gravity.START
            tv_price_per_unit.layoutParams = params

            this.requestLayout()
            this.invalidate()
        }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.kds_price, this, true)
        componentSize = ComponentSize.STANDARD

        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.KdsPrice, 0, 0)
        // Any non-zero enum value counts as COMPACT.
        if (ta.getInt(R.styleable.KdsPrice_componentSize, 0) != 0) {
            componentSize = ComponentSize.COMPACT
        }
        // Blank or missing attribute strings are skipped, so the field keeps its null default and
        // no description update runs for it.
        if (!ta.getString(R.styleable.KdsPrice_standardPrice).isNullOrBlank()) {
            standardPrice = ta.getString(R.styleable.KdsPrice_standardPrice)
        }
        if (!ta.getString(R.styleable.KdsPrice_promotionalPrice).isNullOrBlank()) {
            promotionalPrice = ta.getString(R.styleable.KdsPrice_promotionalPrice)
        }

        if (!ta.getString(R.styleable.KdsPrice_pricePerUnit).isNullOrBlank()) {
            pricePerUnit = ta.getString(R.styleable.KdsPrice_pricePerUnit)
        }

        // The two flags promotionalPriceOnly depends on are assigned before it.
        promotionalPriceVisibility = ta.getBoolean(R.styleable.KdsPrice_promotionalPriceVisibility, false)
        aboutEachVisibility = ta.getBoolean(R.styleable.KdsPrice_aboutEachVisibility, false)
        pricePerUnitVisibility = ta.getBoolean(R.styleable.KdsPrice_pricePerUnitVisibility, false)
        promotionalPriceOnly = ta.getBoolean(R.styleable.KdsPrice_promotionalPriceOnly, false)
        shouldPricePerUnitCentered = ta.getBoolean(R.styleable.KdsPrice_shouldPricePerUnitCentered, false)
        // Releases the TypedArray; no attribute may be read after this.
        ta.recycle()

    }

    // The number is formatted through the price_format string resource.
    fun setStandardPrice(price: Double) {
        standardPrice = convertDoubleToPrice(price)
    }

    fun setPromotionalPrice(price: Double) {
        promotionalPrice = convertDoubleToPrice(price)
    }

    /**
     * Setter calls for the properties above, in the form the app makes them with text it has
     * already formatted; each assigns its property.
     */
    @JvmName("applyStandardPrice") fun setStandardPrice(price: String?) { standardPrice = price }
    @JvmName("applyPromotionalPrice") fun setPromotionalPrice(price: String?) { promotionalPrice = price }
    @JvmName("applyPricePerUnit") fun setPricePerUnit(text: String?) { pricePerUnit = text }
    // From Java these appear as applyX, because the generated property setters already take the
    // setX names on the JVM.
    @JvmName("applyAboutEachVisibility") fun setAboutEachVisibility(value: Boolean) { aboutEachVisibility = value }
    @JvmName("applyPromotionalPriceVisibility")
    fun setPromotionalPriceVisibility(value: Boolean) { promotionalPriceVisibility = value }
    @JvmName("applyPricePerUnitVisibility")
    fun setPricePerUnitVisibility(value: Boolean) { pricePerUnitVisibility = value }

    private fun updateContentDesc() {
        // The per-unit text is included only while it is visible; otherwise an empty string takes
        // its place.
        val pricePerUnitValue = if (pricePerUnitVisibility) pricePerUnit else ""

        when {
            // With both flags true, the about-each promotional wording gets the promotional,
            // regular and per-unit values in that order.
            aboutEachVisibility && promotionalPriceVisibility ->
                setContentDescription(
                    R.string.promotion_price_with_about_each_price_ada,
                    promotionalPrice ?: "",
                    standardPrice ?: "",
                    pricePerUnitValue ?: ""
                )
            !aboutEachVisibility && promotionalPriceVisibility ->
                setContentDescription(
                    R.string.promotion_price_ada,
                    promotionalPrice ?: "",
                    standardPrice ?: "",
                    pricePerUnitValue ?: ""
                )
            // Without a visible promotion, the promotional price is left out of the arguments even
            // when it is set.
            aboutEachVisibility && !promotionalPriceVisibility ->
                setContentDescription(
                    R.string.regular_price_with_about_each_price_ada,
                    standardPrice ?: "",
                    pricePerUnitValue ?: ""
                )
            else ->
                setContentDescription(
                    R.string.regular_price_ada,
                    standardPrice ?: "",
                    pricePerUnitValue ?: ""
                )
        }
    }

    private fun convertDoubleToPrice(price: Double): String {
        // The value goes to getString as the format argument, so the result follows the
        // price_format pattern and the current resources.
        return context.getString(R.string.price_format, price)
    }

    companion object {
        const val EMPTY_PRICE = ""
        /**
         * Font family name passed to Typeface.create when the regular price is shown without a
         * promotion.
         */
        const val SANS_SERIF_MED = "sans-serif-medium"

    }

}
