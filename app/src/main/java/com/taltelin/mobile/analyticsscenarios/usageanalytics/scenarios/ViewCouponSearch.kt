package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

/**
 * Represents any necessary information about the entity used in the search for this scenario
 * (i.e. was the user searching for a coupon)
 */
sealed class ViewCouponSearch {
    object IsNotFromSearch : ViewCouponSearch()

    /**
     * productSearchId is optional and is reported only when non-null.
     */
    data class IsFromSearch(
        val searchType: ViewCouponSearchType,
        val productSearchId: String? = null
    ) : ViewCouponSearch()
}
