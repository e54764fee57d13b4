/*
 * Turns a generic analytics search type and its search term into the search-type value of one of
 * five analytics scenarios: loading a coupon, viewing a coupon, viewing a product, adding to cart
 * and adding to a list. Each method is an independent when expression over the same table, so the
 * methods share no state and can be called in any order. CouponSearch is reported as Predictive,
 * Scan carries no term, and every unlisted type falls back to Natural.
 */
package com.taltelin.mobile.coupon.analytics.mapper

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.SearchType.CouponSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.SearchType.Historical
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.SearchType.MktgAttribute
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.SearchType.Predictive
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.SearchType.Scan
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearchType

/**
 * Intermediate mapper file to map AnalyticsObject Search types to separate Coupon search types
 */
object CouponSearchTypeMapper {
    /**
     * Example: (Historical, "milk") gives LoadCouponSearchType.Historical("milk"). Because of the
     * else branch, any SearchType value without its own branch is reported as Natural with the
     * term.
     */
    fun toLoadCouponSearchType(searchType: AnalyticsObject.SearchType, term: String) =
        when (searchType)    {
            Historical -> LoadCouponSearchType.Historical(term)
            Predictive -> LoadCouponSearchType.Predictive(term)
            // Scan is a single value without a term, so the term passed in is dropped.
            Scan -> LoadCouponSearchType.Scan
            // CouponSearch maps to Predictive, so reports cannot tell the two apart.
            CouponSearch -> LoadCouponSearchType.Predictive(term)
            MktgAttribute -> LoadCouponSearchType.MktgAttribute(term)
            else -> LoadCouponSearchType.Natural(term)
        }

    /**
     * Uses the same table as toLoadCouponSearchType, producing ViewCouponSearchType values.
     */
    fun toViewCouponSearchType(searchType: AnalyticsObject.SearchType, term: String) =
        when (searchType)    {
            Historical -> ViewCouponSearchType.Historical(term)
            Predictive -> ViewCouponSearchType.Predictive(term)
            Scan -> ViewCouponSearchType.Scan
            CouponSearch -> ViewCouponSearchType.Predictive(term)
            MktgAttribute -> ViewCouponSearchType.MktgAttribute(term)
            else -> ViewCouponSearchType.Natural(term)
        }

    fun toViewProductSearchType(searchType: AnalyticsObject.SearchType, term: String) =
        when (searchType)    {
            Historical -> ViewProductSearchType.Historical(term)
            Predictive -> ViewProductSearchType.Predictive(term)
            Scan -> ViewProductSearchType.Scan
            CouponSearch -> ViewProductSearchType.Predictive(term)
            MktgAttribute -> ViewProductSearchType.MktgAttribute(term)
            else -> ViewProductSearchType.Natural(term)
        }

    fun toAddToCartSearchType(searchType: AnalyticsObject.SearchType, term: String) =
        when (searchType)    {
            Historical -> AddToCartSearchType.Historical(term)
            Predictive -> AddToCartSearchType.Predictive(term)
            Scan -> AddToCartSearchType.Scan
            CouponSearch -> AddToCartSearchType.Predictive(term)
            MktgAttribute -> AddToCartSearchType.MktgAttribute(term)
            else -> AddToCartSearchType.Natural(term)
        }

    /**
     * Unlike the others, this method takes a nullable productSearchId. Predictive and CouponSearch
     * pass it through unchanged, possibly null, while Historical, MktgAttribute and the fallback
     * turn null into an empty string. For example, (Historical, "eggs", null) gives
     * Historical("eggs", ""). Scan ignores both the term and the id.
     */
    fun toAddToListSearchType(
        searchType: AnalyticsObject.SearchType,
        term: String,
        productSearchId: String?
    ) =
        when (searchType)    {
            Historical -> AddToListSearchType.Historical(term, productSearchId?:"")
            Predictive -> AddToListSearchType.Predictive(term, productSearchId)
            Scan -> AddToListSearchType.Scan
            CouponSearch -> AddToListSearchType.Predictive(term, productSearchId)
            MktgAttribute -> AddToListSearchType.MktgAttribute(term, productSearchId?:"")
            else -> AddToListSearchType.Natural(term, productSearchId?:"")
        }

}
