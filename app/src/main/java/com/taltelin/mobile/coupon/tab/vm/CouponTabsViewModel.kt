/*
 * Records an init-app telemetry scenario for a coupon tab, using the page name carried by the
 * given analytics scope.
 */
package com.taltelin.mobile.coupon.tab.vm

import androidx.lifecycle.ViewModel

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCoupons
import com.taltelin.mobile.toggle.Toggles

import javax.inject.Inject

/**
 * The view model for coupon tabs
 */
class CouponTabsViewModel @Inject constructor(
    private val telemeter: Telemeter,
    val toggles: Toggles
) : ViewModel() {

    /**
     * Records tab init.
     * @param scope analytics scope.
     */
    fun recordTabInit(scope: AnalyticsScopeWithCoupons) {
        // Nothing here guards against repeats, so each call records one more scenario.
        telemeter.record(InitAppScenario(scope.pageName))
    }
}
