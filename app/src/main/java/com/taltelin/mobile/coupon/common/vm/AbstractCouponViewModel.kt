/*
 * Base view model for coupon screens, typed by an analytics page scope. Subclasses supply the user
 * manager and the telemeter. Callers must assign scope and _analytics before reading analytics or
 * calling sendInitAnalytics, because both are lateinit and throw if they are read unset.
 */
package com.taltelin.mobile.coupon.common.vm

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.user.TaltelinUserManagerComponent

abstract class AbstractCouponViewModel<PageScope : AnalyticsPageScope> : ViewModel() {
    internal lateinit var scope: PageScope
    internal lateinit var _analytics: CouponAnalytics

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val userManagerComponent: TaltelinUserManagerComponent

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal abstract val telemeter: Telemeter

    open val analytics: CouponAnalytics
        get() = _analytics

    /**
     * Computed on every read, so it follows the current sign-in state rather than one captured
     * when the view model was created.
     */
    val authenticated: Boolean
        get() = userManagerComponent.isAuthenticated

    fun sendInitAnalytics() {
        // Uses the scope's page name, so an unassigned scope makes this throw.
        telemeter.record(InitAppScenario(scope.pageName))
    }
}
