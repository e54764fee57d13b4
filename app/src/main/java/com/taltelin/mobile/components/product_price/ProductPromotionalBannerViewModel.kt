/*
 * Decides whether a promo banner shows and which color it takes, from offer text and a display
 * template string parsed once at construction. A banner shows only when the text is non-empty and
 * the template matches a known PromotionalBannerType.
 */
package com.taltelin.mobile.components.product_price

/**
 * A Promotional banner view model that'll be used by a promo banner across the app
 */
class ProductPromotionalBannerViewModel(
    val offerText: String?,
    displayTemplate: String?
) {
    /**
     * An unknown or null template gives a null type, which both hides the banner and gives a null
     * color.
     */
    private val promotionalBannerType: PromotionalBannerType? = PromotionalBannerType.byValue(displayTemplate)

    fun shouldShowPromotionalBanner(): Boolean =
        !this.offerText.isNullOrEmpty() && promotionalBannerType != null

    val bannerColor: PromotionalBannerColor?
            get() = when (promotionalBannerType) {
                // BOGO and MUST_BUY share purple, and both multi-quantity tags map to yellow,
                // including the white-tag type.
                PromotionalBannerType.BOGO -> PromotionalBannerColor.PURPLE
                PromotionalBannerType.MUST_BUY -> PromotionalBannerColor.PURPLE
                PromotionalBannerType.MULTI_QTY_WHITE_TAG -> PromotionalBannerColor.YELLOW
                PromotionalBannerType.MULTI_QTY_YELLOW_TAG -> PromotionalBannerColor.YELLOW
                else -> null
            }
}
