package com.taltelin.mobile.coupon.list.model

/**
 * How a coupon's qualifying products are shown: as a carousel on the coupon card, or as a list on
 * the coupon's details.
 */
enum class QualifyingProductType {
    CAROUSEL,
    LIST
}
