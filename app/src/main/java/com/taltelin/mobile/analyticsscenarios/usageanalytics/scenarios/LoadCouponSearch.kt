/*
 * Tells whether a coupon load came from a search, and if so which search type and optional product
 * search id.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

sealed class LoadCouponSearch {
    object IsNotFromSearch : LoadCouponSearch()
    data class IsFromSearch(
        val searchType: LoadCouponSearchType,
        val productSearchId: String? = null
    ) : LoadCouponSearch()
}
