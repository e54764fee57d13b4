/*
 * Shows or hides a single promo TextView from a ProductPromotionalBannerViewModel and picks one of
 * two background and text color pairs from the model's banner color. Binding decides visibility
 * first, then styles and fills the text. Both private color helpers pass resource ids into
 * showPromotionalBanner, which resolves them to colors. The accessibility description uses the
 * same shouldShowPromotionalBanner check, so a hidden banner yields an empty string.
 */
package com.taltelin.mobile.components.product_price

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.mobile.enrichedproductcatalog.R
import com.taltelin.mobile.ui.extensions.toColor

/**
 * A Promotional banner used in product cells.
 */
class ProductPromotionalBannerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    init {
        inflate(context, R.layout.view_product_promotional_banner, this)
    }

    /**
     * A method to bind promo banner view model and populate the data.
     */
    fun bindPromotionalBanner(promotionalBannerViewModel: ProductPromotionalBannerViewModel) {
        when (promotionalBannerViewModel.shouldShowPromotionalBanner()) {
            // GONE removes the banner from layout, so the product cell collapses instead of
            // leaving a blank gap.
            false -> visibility = View.GONE
            true -> {
                visibility = View.VISIBLE
                // When the banner should show, its type is non-null and every type maps to PURPLE
                // or YELLOW, so the else branch only completes the when over a nullable value.
                when (promotionalBannerViewModel.bannerColor) {
                    PromotionalBannerColor.PURPLE -> {
                        showPurplePromotionalBanner(promotionalBannerViewModel.offerText)
                    }
                    PromotionalBannerColor.YELLOW -> {
                        showYellowPromotionalBanner(promotionalBannerViewModel.offerText)
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * A content description for promotional banners.
     *
     * @return the accessibility content description.
     */
    fun getAccessibilityDescription(promotionalBannerViewModel: ProductPromotionalBannerViewModel): String {
        // For example, an empty offer text gives an empty description even when the template is a
        // known type.
        return if (!promotionalBannerViewModel.shouldShowPromotionalBanner()) {
            ""
        } else {
            // The offer text is passed as the format argument of the accessibility_promotion
            // string.
            context.getString(R.string.accessibility_promotion, promotionalBannerViewModel.offerText)
        }
    }

    private fun showPurplePromotionalBanner(offerText: String?) {
        showPromotionalBanner(
            offerText,
            R.color.kds_surface_color_special_700,
            R.color.kds_ink_color_white
        )
    }

    private fun showYellowPromotionalBanner(offerText: String?) {
        showPromotionalBanner(
            offerText,
            R.color.kds_surface_color_callout_300,
            R.color.kds_ink_color_default_900
        )
    }

    private fun showPromotionalBanner(offerText: String?, bannerColor: Int, offerTextColor: Int) {
        // The parameters are color resource ids, and toColor turns them into color ints through
        // the context.
        val colorCode = context.toColor(bannerColor)
        val textColorCode = context.toColor(offerTextColor)
        // Text, background and text color are all reset on each show, so a recycled cell does not
        // keep the previous banner's styling.
        with(findViewById<TextView>(R.id.promoBanner)) {
            text = offerText
            setBackgroundColor(colorCode)
            setTextColor(textColorCode)
        }
    }
}
