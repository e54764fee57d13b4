package com.taltelin.mobile.commons.domains

/**
 * The product carousels of a product's details page.
 */
enum class ProductCarouselType {
    SIMILAR_ITEMS,
    COMPLEMENTS
}
