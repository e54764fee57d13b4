/*
 * Wraps a KdsPrice component inflated from a layout, setting its size once from a KdsPrice
 * styleable attribute and copying price fields from a ProductPriceViewModel into it on each bind.
 * The view holds no state of its own, and its accessibility text is read back from the inner
 * KdsPrice rather than built here.
 */
package com.taltelin.mobile.components.product_price

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.taltelin.design.components.ComponentSize
import com.taltelin.design.components.KdsPrice
import com.taltelin.mobile.commons.util.toStringOrEmpty
import com.taltelin.mobile.enrichedproductcatalog.R

/**
 * A Product price view that'll be used across the app
 */
class ProductPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.product_price_view, this)
        // Default style attribute and default style resource are both 0, so only the XML
        // attributes and the theme supply values.
        val styledAttrs = context.theme.obtainStyledAttributes(attrs, R.styleable.KdsPrice, 0, 0)
        findViewById<KdsPrice>(R.id.productPrice).componentSize = when (
            styledAttrs.getInt(
                R.styleable.KdsPrice_componentSize, 0
            )
        ) {
            // A componentSize of 1 gives COMPACT. An unset attribute reads as 0 and, like any
            // other value, gives STANDARD.
            1 -> ComponentSize.COMPACT
            else -> ComponentSize.STANDARD
        }
        // The TypedArray is pooled and must be returned once reading is done, so no attribute may
        // be read from it after this line.
        styledAttrs.recycle()
    }

    /**
     * A method used to bind the price view model and populate the data.
     */
    fun bindPrice(priceViewModel: ProductPriceViewModel) {
        val priceView = findViewById<KdsPrice>(R.id.productPrice)
        // Each field of the view model is copied on every bind, so a reused view shows only the
        // latest model's values.
        priceView.standardPrice = priceViewModel.standardPrice
        priceView.promotionalPriceVisibility = priceViewModel.isPromoAvailable
        priceView.promotionalPrice = priceViewModel.promoPrice
        priceView.aboutEachVisibility = priceViewModel.showAboutEach
        priceView.pricePerUnitVisibility = priceViewModel.showPricePerUnit
        priceView.pricePerUnit = priceViewModel.pricePerUnit
        priceView.promotionalPriceOnly = priceViewModel.displayPromoPriceOnly
    }

    fun getAccessibilityDescription(): String {
        val priceView = findViewById<KdsPrice>(R.id.productPrice)
        // Converts the inner component's CharSequence content description into a String for
        // callers.
        return priceView.contentDescription.toStringOrEmpty()
    }
}
