package com.taltelin.mobile.esbg.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.model.CouponAnalyticsProduct
import com.taltelin.mobile.coupon.analytics.scenario.LoadCouponDomainScenario
import com.taltelin.mobile.coupon.analytics.scenario.ViewCouponDomainScenario
import com.taltelin.mobile.coupon.analytics.util.toZeroBasedPosition
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithStandardCoupons
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon

/**
 * Load-coupon scenario for a coupon of a product scanned in Scan, Bag & Go: the scanner sheet is
 * in store, so the coupon is reported under the in-store modality.
 */
@Suppress("UNUSED_PARAMETER")
internal fun loadCouponScenario(
    coupon: BaseCoupon,
    viewModel: SbgHomeViewModel,
    scope: AnalyticsScopeWithStandardCoupons,
    product: EnrichedProduct,
    position: Int
): Scenario = LoadCouponDomainScenario(
    scope,
    coupon,
    CouponAnalytics(productData = CouponAnalyticsProduct(product)),
    position.toZeroBasedPosition(),
    SbgHomeViewModel.IN_STORE_MODALITY
).createScenario()

/** View-coupon scenario for a coupon of a product scanned in Scan, Bag & Go (in-store modality). */
@Suppress("UNUSED_PARAMETER")
internal fun viewCouponScenario(
    coupon: BaseCoupon,
    viewModel: SbgHomeViewModel,
    scope: AnalyticsScopeWithStandardCoupons,
    product: EnrichedProduct,
    position: Int
): Scenario = ViewCouponDomainScenario(
    scope,
    coupon,
    CouponAnalytics(productData = CouponAnalyticsProduct(product)),
    SbgHomeViewModel.IN_STORE_MODALITY,
    position.toZeroBasedPosition()
).createScenario()
