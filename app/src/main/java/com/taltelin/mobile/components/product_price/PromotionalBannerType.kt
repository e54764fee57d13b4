package com.taltelin.mobile.components.product_price

/**
 * A Promotional Banner Type that'll be used across the app
 * to know which kind a promotional banner it is.
 */
enum class PromotionalBannerType {

    BOGO, MUST_BUY, MULTI_QTY_YELLOW_TAG, MULTI_QTY_WHITE_TAG;

    companion object {
        /**
         * These strings are matched exactly as received. They differ from the constant names
         * ("MustBuy" against MUST_BUY), so valueOf cannot stand in for byValue.
         */
        private const val BOGO_VALUE = "BOGO"
        private const val MUSTBUY_VALUE = "MustBuy"
        private const val MULTIQUANTITY_YELLOWTAG_VALUE = "MultiQuantityYellowTag"
        private const val MULTIQUANTITY_WHITETAG_VALUE = "MultiQuantityWhiteTag"

        /**
         * Maps a display template to its promotional banner type, or null if it is unknown.
         */
        fun byValue(displayTemplate: String?): PromotionalBannerType? {
            // Matching is exact and case-sensitive, so "mustbuy" or "BOGO " returns null.
            return when (displayTemplate) {
                BOGO_VALUE -> BOGO
                MUSTBUY_VALUE -> MUST_BUY
                MULTIQUANTITY_YELLOWTAG_VALUE -> MULTI_QTY_YELLOW_TAG
                MULTIQUANTITY_WHITETAG_VALUE -> MULTI_QTY_WHITE_TAG
                else -> null
            }
        }

    }
}
