package com.taltelin.mobile.components.product_price

/**
 * The colour a promotional banner is shown in.
 */
enum class PromotionalBannerColor {
    PURPLE, YELLOW
}
