package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 * This is a base interface for Coupon domain layer scenarios
 *
 * NOTE: Implementing this interface should return a defined Scenario, and the parameters
 * of this scenario are taken from the scenario returned by [createScenario]
 */
interface DomainScenario : Scenario {
    fun createScenario(): Scenario

    /**
     * Computed on every read: each access calls createScenario() and builds a new scenario.
     */
    override val parameters: Map<String, Any>
        get() = createScenario().parameters
}
