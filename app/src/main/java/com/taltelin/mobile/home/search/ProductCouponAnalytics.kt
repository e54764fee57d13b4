package com.taltelin.mobile.home.search

import com.taltelin.mobile.analytics.events.util.CouponAnalyticUtil
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.model.CouponAnalyticsProduct
import com.taltelin.mobile.coupon.analytics.model.CouponAnalyticsSearch
import com.taltelin.mobile.coupon.analytics.model.SearchType
import com.taltelin.mobile.coupon.analytics.scenario.LoadCouponDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.ViewCouponDomainScenario
import com.taltelin.mobile.coupon.analytics.util.toZeroBasedPosition
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithStandardCoupons
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.modality.ModalityType
import javax.inject.Inject

/**
 * Sends coupon view and load scenarios for products shown in search or category results. Each call
 * sends exactly one scenario.
 */
class ProductCouponAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager,
) {

    /**
     * Tracks Coupon viewed when rendering in the product search result page
     *
     * @param product: associated product
     * @param position: index of product in search results
     * @param productSearchId: search identifier for search attribution
     * @param searchString: search term used if the product is in a search result page
     * @param categoryName: category name if the product is showing in a category page
     */
    fun sendViewCouponAnalytics(
        product: CartProduct,
        position: Int,
        productSearchId: String,
        categoryName: String,
        searchString: String = "",
        modalityType: ModalityType,
        isBroaderCategorySearch: Boolean,
    ) {
        // These arguments are positional. Here the modality comes before the zero-based position,
        // which is the reverse of the load scenario's order.
        analyticsManager.sendScenarioAnalytics(
            ViewCouponDomainScenario(
                analyticsScopeWithCoupons(
                    isBroaderCategorySearch = isBroaderCategorySearch,
                    categoryName = categoryName,
                ),
                CouponAnalyticUtil.getCoupon(product.couponDetails.mostRelevantCoupon),
                couponAnalytics(
                    product = product,
                    productSearchId = productSearchId,
                    searchString = searchString,
                ),
                modalityType,
                position.toZeroBasedPosition(),
                true,
            ),
        )
    }

    /**
     * Tracks Coupon loaded when rendering in the product search result page
     *
     * @param product: associated product
     * @param position: index of product in search results
     * @param productSearchId: search identifier for search attribution
     * @param searchString: search term used if the product is in a search result page
     * @param categoryName: category name if the product is showing in a category page
     */
    fun sendLoadCouponAnalytics(
        product: CartProduct,
        position: Int,
        productSearchId: String = "",
        categoryName: String,
        searchString: String = "",
        modalityType: ModalityType,
        isBroaderCategorySearch: Boolean,
    ) {
        // Here the position comes before the modality, unlike the view scenario. Keep each order
        // as it is when editing either call.
        analyticsManager.sendScenarioAnalytics(
            LoadCouponDomainScenario(
                analyticsScopeWithCoupons(
                    isBroaderCategorySearch = isBroaderCategorySearch,
                    categoryName = categoryName,
                ),
                CouponAnalyticUtil.getCoupon(product.couponDetails.mostRelevantCoupon),
                couponAnalytics(
                    product = product,
                    productSearchId = productSearchId,
                    searchString = searchString,
                ),
                position.toZeroBasedPosition(),
                modalityType,
                true,
            ),
        )
    }

    /**
     * The search type is always Natural. An empty searchString or productSearchId is passed
     * through as is.
     */
    private fun couponAnalytics(
        product: EnrichedProduct,
        productSearchId: String,
        searchString: String,
    ): CouponAnalytics =
        CouponAnalytics(
            product = couponAnalyticsProduct(product),
            search = CouponAnalyticsSearch(
                term = searchString,
                type = SearchType.Natural,
                productSearchId = productSearchId,
            ),
        )

    private fun couponAnalyticsProduct(
        product: EnrichedProduct,
    ): CouponAnalyticsProduct = CouponAnalyticsProduct(product)

    /**
     * Broader category searches are reported as an all-department search page and the rest as a
     * category search. Both are keyed by categoryName.
     */
    private fun analyticsScopeWithCoupons(
        isBroaderCategorySearch: Boolean,
        categoryName: String,
    ): AnalyticsScopeWithStandardCoupons = if (isBroaderCategorySearch) {
        CouponPage.AllDepartmentSearch(categoryName)
    } else {
        CouponPage.CategorySearch(categoryName)
    }
}
