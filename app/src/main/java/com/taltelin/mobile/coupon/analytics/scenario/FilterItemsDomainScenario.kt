/*
 * Builds a filter-items analytics scenario: the scope supplies the page and component names, the
 * coupon analytics' search term is mapped into filter choices, and the filter options come from
 * the mapper without using this instance's data.
 */
package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FilterItemsScenario
import com.taltelin.mobile.coupon.analytics.mapper.CouponAnalyticsSearchMapper
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithFilterItems

/**
 * [DomainScenario] for [FilterItemsScenario].
 *
 * @param scope used for pageName and filterItemsComponentName
 * @param analytics used for filterChoices
 */
data class FilterItemsDomainScenario(
    val scope: AnalyticsScopeWithFilterItems,
    val analytics: CouponAnalytics
) : DomainScenario {
    /**
     * A missing searchData or missing term both fall back to an empty string, so the choices
     * builder never receives null.
     */
    override fun createScenario(): FilterItemsScenario =
        FilterItemsScenario(
            pageName = scope.pageName,
            componentName = scope.filterItemsComponentName,
            filterChoices = CouponAnalyticsSearchMapper.buildSearchCouponsFilterChoices(
                analytics.searchData?.term ?: ""
            ),
            filterOptions = CouponAnalyticsSearchMapper.getSearchCouponsFilterOptions()
        )
}
