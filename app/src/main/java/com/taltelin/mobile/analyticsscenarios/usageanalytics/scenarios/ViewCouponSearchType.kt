package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

/**
 * Describes the type of search being utilized on the View Coupons page
 */
sealed class ViewCouponSearchType(val term: String, val type: KeyValue) {
    /**
     * User is performing a natural search on the View Coupons page
     *
     * @constructor
     *
     * @param searchTerm
     */
    data class Natural(val searchTerm: String) : ViewCouponSearchType(searchTerm,
        AnalyticsObject.SearchType.Natural)

    /**
     * User is performing a historical search on the View Coupons page
     *
     * @constructor
     *
     * @param searchTerm
     */
    data class Historical(val searchTerm: String) : ViewCouponSearchType(
        searchTerm, AnalyticsObject.SearchType.Historical
    )

    /**
     * User is performing a predictive search on the View Coupons page
     *
     * @constructor
     *
     * @param searchTerm the predictive search term being used
     */
    data class Predictive(val searchTerm: String) : ViewCouponSearchType(
        searchTerm, AnalyticsObject.SearchType.Predictive
    )

    /**
     * User is performing a scan search on the View Coupons page
     *
     */
    object Scan : ViewCouponSearchType("user scanned item", AnalyticsObject.SearchType.Scan)

    /**
     * User is performing a marketing attribute search on the View Coupons Page
     *
     * @constructor
     *
     * @param searchTerm
     */
    data class MktgAttribute(val searchTerm: String) :
        ViewCouponSearchType(searchTerm, AnalyticsObject.SearchType.MktgAttribute)
}
