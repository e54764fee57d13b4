/*
 * Pins the four component names it overrides from AnalyticsScopeWithProducts to the cash back
 * carousel. A scope that implements it then reports alerts, cart additions, list additions and
 * drawer engagement under that one component without overriding anything.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName

/**
 * Provides default component names for products that qualify for cash back.
 */
interface AnalyticsScopeWithCashBackQualifyingProducts : AnalyticsScopeWithProducts {
    override val displayAlertComponentName: ComponentName
        get() = ComponentName.CashbackCarousel

    /**
     * The type is narrowed to the CashbackCarousel subtype, which Kotlin allows for an overriding
     * val, so callers see that exact value in the type.
     */
    override val addToCartComponentName: AddToCartComponentName.CashbackCarousel
        get() = AddToCartComponentName.CashbackCarousel

    override val addToListComponentName: AddToListComponentName.CashbackCarousel
        get() = AddToListComponentName.CashbackCarousel

    override val engageModalityDrawerComponentName: ComponentName
        get() = ComponentName.CashbackCarousel
}
