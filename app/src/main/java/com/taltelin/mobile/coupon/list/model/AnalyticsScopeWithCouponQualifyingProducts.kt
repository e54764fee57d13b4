/*
 * Pins the four component names it overrides from AnalyticsScopeWithProducts to the coupon
 * carousel. Alert, cart, list and drawer events from an implementing scope all carry that
 * component by default.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName

interface AnalyticsScopeWithCouponQualifyingProducts : AnalyticsScopeWithProducts {
    override val displayAlertComponentName: ComponentName
        get() = ComponentName.CouponCarousel

    /**
     * Narrowed to the CouponCarousel subtype, so callers get the exact value through the type.
     */
    override val addToCartComponentName: AddToCartComponentName.CouponCarousel
        get() = AddToCartComponentName.CouponCarousel

    override val addToListComponentName: AddToListComponentName.CouponCarousel
        get() = AddToListComponentName.CouponCarousel

    override val engageModalityDrawerComponentName: ComponentName
        get() = ComponentName.CouponCarousel
}
