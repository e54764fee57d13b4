package com.taltelin.mobile.home.carousels.domain

/**
 * The page shown by the ways to save carousel.
 */
enum class WaysToSaveState {
    LOADING,
    COUPONS,
    WEEKLY_ADS
}

/**
 * The carousel's page and the text of its action button.
 */
class WaysToSaveViewState(
    waysToSaveState: WaysToSaveState,
    titleTextBody: String
) {
    val state: WaysToSaveState = waysToSaveState
    val actionText: String = titleTextBody
}
