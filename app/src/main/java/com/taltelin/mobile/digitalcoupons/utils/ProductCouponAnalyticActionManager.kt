/*
 * Turns one coupon interaction on a product into a single analytics scenario and sends it through
 * the injected AnalyticsManager. The entry point branches on the action. Errors become a
 * customer-facing service error, and loads and detail views build coupon lists, search context and
 * product data from the EnrichedProduct and ProductAnalytic. See-more becomes a navigation event.
 * The scope supplies page and component names, and UserModalityManager supplies the active
 * modality.
 */
package com.taltelin.mobile.digitalcoupons.utils

import com.taltelin.mobile.analytics.events.transforms.getBaseCoupons
import com.taltelin.mobile.analytics.events.transforms.toLoadCouponSearchType
import com.taltelin.mobile.analytics.events.transforms.toViewCouponSearchType
import com.taltelin.mobile.analytics.events.util.ProductAnalyticUtil
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LoadCouponSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponSearch
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsLoadCoupon
import com.taltelin.mobile.coupon.analytics.mapper.toAnalyticsViewCoupon
import com.taltelin.mobile.coupon.analytics.util.toZeroBasedPosition
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithLoadCoupon
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithViewCoupon
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.mypurchases.common.utility.activeModalityType
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import javax.inject.Inject

/**
 * Holds only its two injected collaborators, so one instance can serve any product or position
 * because every other input arrives per call.
 */
class ProductCouponAnalyticActionManager @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val userModalityManager: UserModalityManager
) {

    /**
     * The scope must be both a view-coupon and a load-coupon scope, since the LOAD and
     * COUPON_VIEW_DETAIL branches each ask it for their own component name. position goes through
     * the zero-based helper for coupon events but is raised by one for see-more.
     */
    fun <T> sendAnalyticEvent(
        analyticsScope: T,
        action: ProductCouponAnalyticAction,
        product: EnrichedProduct,
        productAnalytic: ProductAnalytic,
        position: Int
    ) where T : AnalyticsScopeWithViewCoupon, T : AnalyticsScopeWithLoadCoupon {
        when (action) {
            ProductCouponAnalyticAction.ERROR -> {
                // The error text comes from the action's message, and a missing message is sent as
                // an empty string; the error category is always Coupon.
                analyticsManager.sendScenarioAnalytics(
                    CustomerFacingServiceErrorScenario(
                        componentName = analyticsScope.componentName,
                        pageName = analyticsScope.pageName,
                        errors = listOf(
                            ErrorObject.CustomerFacingError(
                                AnalyticsObject.ErrorCategory.Coupon,
                                action.message.orEmpty(),
                                null,
                                null
                            )
                        )
                    )
                )
            }
            ProductCouponAnalyticAction.LOAD -> {
                // A product whose base coupons come back null still sends a load event, with an
                // empty coupon list.
                val analyticsCoupons = product.getBaseCoupons()
                    ?.map { it.toAnalyticsLoadCoupon(null, null) }
                    ?: emptyList()

                // Search context is reported only when a searchType exists and isFromSearch is
                // true. Otherwise, or if the conversion yields null, the event falls back to
                // IsNotFromSearch. A missing searchTerm is sent as an empty string.
                val loadCouponSearch = productAnalytic.searchType
                    ?.takeIf {
                        productAnalytic.isFromSearch
                    }?.let {
                        it.toLoadCouponSearchType(
                            searchTerm = productAnalytic.searchTerm ?: ""
                        )
                    }?.let { loadCouponSearchType ->
                        LoadCouponSearch.IsFromSearch(
                            searchType = loadCouponSearchType,
                            productSearchId = productAnalytic.productSearchId
                        )
                    } ?: LoadCouponSearch.IsNotFromSearch

                // Product data uses the modality active when this call runs, read from
                // UserModalityManager each time.
                val productData = ProductAnalyticUtil
                    .getLoadCouponProductAnalyticData(
                        product = product,
                        currentModality = userModalityManager.activeModalityType
                    )

                // recipeData is fixed to IsNotFromRecipe here, and the product list always holds
                // just this one product.
                analyticsManager.sendScenarioAnalytics(
                    LoadCouponScenario(
                        componentName = analyticsScope.loadCouponComponentName(
                            position = position.toZeroBasedPosition()
                        ),
                        pageName = analyticsScope.pageName,
                        coupons = analyticsCoupons,
                        search = loadCouponSearch,
                        recipeData = LoadCouponRecipe.IsNotFromRecipe,
                        products = listOf(productData),
                        selectedCategory = productAnalytic.selectedCategory
                    )
                )
            }
            ProductCouponAnalyticAction.COUPON_VIEW_DETAIL -> {
                // Mirrors LOAD but maps coupons with the view mapper, passing false as its third
                // argument.
                val analyticsCoupons = product.getBaseCoupons()
                    ?.map { it.toAnalyticsViewCoupon(null, null, false) }
                    ?: emptyList()

                // Same rule as the load search: both a searchType and isFromSearch are needed to
                // report IsFromSearch.
                val viewCouponSearch = productAnalytic.searchType
                    ?.takeIf {
                        productAnalytic.isFromSearch
                    }?.let {
                        it.toViewCouponSearchType(
                            searchTerm = productAnalytic.searchTerm ?: ""
                        )
                    }?.let { viewCouponSearchType ->
                        ViewCouponSearch.IsFromSearch(
                            searchType = viewCouponSearchType,
                            productSearchId = productAnalytic.productSearchId
                        )
                    } ?: ViewCouponSearch.IsNotFromSearch

                val productData = ProductAnalyticUtil.getViewCouponProductAnalyticData(
                    product = product,
                    currentModality = userModalityManager.activeModalityType
                )

                // componentName uses the view-specific name for the zero-based position, while
                // pageName is the same one every other branch sends.
                analyticsManager.sendScenarioAnalytics(
                    ViewCouponScenario(
                        componentName = analyticsScope.viewCouponComponentName(
                            position = position.toZeroBasedPosition()
                        ),
                        pageName = analyticsScope.pageName,
                        coupons = analyticsCoupons,
                        search = viewCouponSearch,
                        recipeData = ViewCouponRecipe.IsNotFromRecipe,
                        products = listOf(productData),
                        selectedCategory = productAnalytic.selectedCategory
                    )
                )
            }
            ProductCouponAnalyticAction.SEE_MORE -> {
                // Uses the plain componentName and a one-based itemIndex, so a tile at position 0
                // is reported as item 1 and position 4 as 5. The custom "view more" context is
                // sent as both usageContext and myAction, and the event marks the user as staying
                // in the app.
                analyticsManager.sendScenarioAnalytics(
                    StartNavigateScenario(
                        pageName = analyticsScope.pageName,
                        componentName = analyticsScope.componentName,
                        usageContext = UsageContext.Custom("view more"),
                        exitAppType = StartNavigateExitApp.IsNotLeavingApp,
                        itemIndex = position + 1,
                        myAction = UsageContext.Custom("view more")
                    )
                )
            }
        }
    }
}
