/*
 * Builds the search and filter parts of coupon and product analytics events from a search term, a
 * search type and an optional product search id. Each search builder reports a search only when
 * both term and searchType are non-null. Otherwise it returns the "not from search" variant, or
 * null for product views. The search type comes from CouponSearchTypeMapper, with one call per
 * event. View and load keep productSearchId nullable; add-to-list passes it to the type mapper
 * with null turned into "", and add-to-cart and product view store it with null turned into "".
 */
package com.taltelin.mobile.coupon.analytics.mapper

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListFilter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearch

/**
 * Mapper class that converts UI text search data to analytics search objects.
 */
internal object CouponAnalyticsSearchMapper {
    /**
     * The fixed option that both filter builders and buildViewProductFilterOptions report.
     */
    private const val FILTER_OPTION_SEARCH_COUPONS = "search coupons"

    fun getSearchCouponsFilterOptions(): List<String> {
        return listOf(FILTER_OPTION_SEARCH_COUPONS)
    }

    /**
     * Wraps the term as the single filter choice, so "milk" gives ["milk"].
     */
    fun buildSearchCouponsFilterChoices(term: String): List<String> {
        return listOf(term)
    }

    /**
     * Builds coupon view search for analytics.
     */
    fun buildViewCouponSearch(
        term: String?,
        searchType: AnalyticsObject.SearchType?,
        productSearchId: String? = null
    ): ViewCouponSearch {
        // Only null is checked, so an empty term "" with a non-null searchType still gives
        // IsFromSearch.
        return if (term != null && searchType != null) {
            ViewCouponSearch.IsFromSearch(
                searchType = CouponSearchTypeMapper.toViewCouponSearchType(
                    searchType,
                    term
                ),
                productSearchId = productSearchId
            )
        } else {
            ViewCouponSearch.IsNotFromSearch
        }
    }

    /**
     * Builds load coupon search for analytics.
     */
    fun buildLoadCouponSearch(
        term: String?,
        searchType: AnalyticsObject.SearchType?,
        productSearchId: String? = null
    ): LoadCouponSearch {
        // Uses the same checks as the view builder. productSearchId is passed through unchanged
        // and may be null.
        return if (term != null && searchType != null) {
            LoadCouponSearch.IsFromSearch(
                searchType = CouponSearchTypeMapper.toLoadCouponSearchType(
                    searchType,
                    term
                ),
                productSearchId = productSearchId
            )
        } else {
            LoadCouponSearch.IsNotFromSearch
        }
    }

    /**
     * Builds add to list search for analytics.
     */
    fun buildAddToListSearch(
        term: String?,
        searchType: AnalyticsObject.SearchType?,
        productSearchId: String? = null
    ): AddToListSearch {
        // Here the id goes only to the type mapper, and IsFromSearch gets no separate
        // productSearchId field.
        return if (term != null && searchType != null) {
            AddToListSearch.IsFromSearch(
                searchType = CouponSearchTypeMapper.toAddToListSearchType(
                    searchType,
                    term,
                    productSearchId ?: ""
                )
            )
        } else {
            AddToListSearch.IsNotFromSearch
        }
    }

    /**
     * Builds add to cart search for analytics.
     */
    fun buildAddToCartSearch(
        term: String?,
        searchType: AnalyticsObject.SearchType?,
        productSearchId: String? = null
    ): AddToCartSearch {
        return if (term != null && searchType != null) {
            // productSearchId carries the search id (null becomes ""), not term. The term is passed
            // only to the search type mapper.
            AddToCartSearch.IsFromSearch(
                productSearchId = productSearchId ?: "",
                searchType = CouponSearchTypeMapper.toAddToCartSearchType(
                    searchType,
                    term
                )
            )
        } else {
            AddToCartSearch.IsNotFromSearch
        }
    }

    /**
     * Builds view product search for analytics.
     */
    fun buildViewProductSearch(
        term: String?,
        searchType: AnalyticsObject.SearchType?,
        productSearchId: String? = null
    ): ViewProductSearch? {
        // Returns null rather than a "not from search" object, so callers must handle a missing
        // search.
        return if (term != null && searchType != null) {
            ViewProductSearch(
                productSearchId = productSearchId ?: "",
                searchType = CouponSearchTypeMapper.toViewProductSearchType(
                    searchType,
                    term
                )
            )
        } else {
            null
        }
    }

    /**
     * Builds view product filter choices for analytics.
     */
    fun buildViewProductFilterChoices(term: String?): List<String>? {
        // A term of "milk" gives ["milk"], and a null term gives null.
        return term?.let { buildSearchCouponsFilterChoices(it) }
    }

    /**
     * Builds view product filter options for analytics.
     */
    fun buildViewProductFilterOptions(term: String?): List<String>? {
        // The term only decides between null and the fixed option list; its text is not used.
        return term?.let { getSearchCouponsFilterOptions() }
    }

    /**
     * Builds add to list filter for analytics.
     */
    fun buildAddToListFilter(term: String?): AddToListFilter {
        // Any non-null term gives IsFromFilter. For example, "milk" gives choices ["milk"] and
        // options ["search coupons"]. A null term gives IsNotFromFilter.
        return if (term != null &&
            buildSearchCouponsFilterChoices(term) != null
        ) {
            AddToListFilter.IsFromFilter(
                filterChoices = buildSearchCouponsFilterChoices(term),
                filterOptions = getSearchCouponsFilterOptions()
            )
        } else {
            AddToListFilter.IsNotFromFilter
        }
    }

    /**
     * Builds add to cart filter for analytics.
     */
    fun buildAddToCartFilter(term: String?): AddToCartFilter {
        // Builds the same result as the add-to-list filter, for the add-to-cart event.
        return if (term != null &&
            buildSearchCouponsFilterChoices(term) != null
        ) {
            AddToCartFilter.IsFromFilter(
                filterChoices = buildSearchCouponsFilterChoices(term),
                filterOptions = getSearchCouponsFilterOptions()
            )
        } else {
            AddToCartFilter.IsNotFromFilter
        }
    }
}
