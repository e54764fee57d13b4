package com.taltelin.mobile.home.carousels.domain

/**
 * The page shown by the discover our products carousel.
 */
enum class DiscoverOurProductState {
    LOADING,
    START_MY_CART,
    SALES_ITEM,
    REGULARS
}

/**
 * The carousel's page and the text of its action button.
 */
data class DiscoverOurProductViewState(
    val state: DiscoverOurProductState,
    val actionText: String
)
