/*
 * Builds and sends one load-coupon analytics scenario per call, keeping no state between calls.
 * handleAddAnalytics reads the component, page, search and product details from CouponAnalytics
 * and wraps the coupon as a single analytics entry. It then passes the assembled
 * LoadCouponScenario to AnalyticsManager. getCouponSearchData supplies the search part. The active
 * modality from UserModalityManager is read only when a product is present.
 */
package com.taltelin.mobile.couponsreformation.analytics

import com.taltelin.mobile.analytics.events.util.CouponAnalyticUtil
import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponSearch
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsLoadCoupon
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.utils.CouponAnalytics
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import javax.inject.Inject

class CouponActionAnalyticsInteractor @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val userModalityManager: UserModalityManager
) {

    fun handleAddAnalytics(coupon: Coupon, analytics: CouponAnalytics) {
        val componentName =
            CouponAnalyticUtil.getComponentNameForLoadCouponScenario(analytics)

        val pageName = CouponAnalyticUtil.getPageNameForScenario(analytics.getPageName())
        // The coupon is the only entry in the list, and the second argument to
        // toAnalyticsLoadCoupon is always the constant 1.
        val data = listOf(
            coupon.toAnalyticsLoadCoupon(
                analytics.isClicklistFilterEnabled(),
                1
            )
        )
        val search = getCouponSearchData(analytics)
        // The recipe field is always IsNotFromRecipe, whatever the analytics object says.
        val loadCouponRecipe = LoadCouponRecipe.IsNotFromRecipe
        // getProduct() is read twice. A product entry is built only when the product is non-null,
        // and the modality type falls back to the default when there is no active modality or its
        // type is null.
        val productData = if (analytics.getProduct() != null) {
            listOf(
                ProductAnalyticUtil.getLoadCouponProductAnalyticData(
                    analytics.getProduct(),
                    userModalityManager.getActiveModality()?.getModalityType()
                        ?: ModalityType.getDefaultModalityType()
                )
            )
        } else {
            // A missing product gives an empty list, never null.
            emptyList()
        }

        val loadCouponScenario = LoadCouponScenario(
            componentName,
            pageName,
            data,
            search,
            loadCouponRecipe,
            productData
        )
        analyticsManager.sendScenarioAnalytics(loadCouponScenario)
    }

    /**
     * Returns IsFromSearch, carrying the search type from CouponAnalyticUtil, when the analytics
     * came from search, and IsNotFromSearch otherwise.
     */
    private fun getCouponSearchData(couponAnalytics: CouponAnalytics): LoadCouponSearch {
        return if (couponAnalytics.isFromSearch()) {
            LoadCouponSearch.IsFromSearch(
                CouponAnalyticUtil.getSearchTypeForLoadCouponScenario(couponAnalytics)
            )
        } else {
            LoadCouponSearch.IsNotFromSearch
        }
    }
}
