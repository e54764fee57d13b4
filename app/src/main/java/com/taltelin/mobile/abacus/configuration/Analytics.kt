package com.taltelin.mobile.abacus.configuration

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ABTestScenario

/**
 * This analytics will flush anything from Abacus/Experiments to the Analytics Listener
 */
interface Analytics {
    /**
     * Flush ABTest Event to the Analytics Listener
     * @param abTestScenario The ABTest Event
     */
    fun experimentEvent(abTestScenario: ABTestScenario)
}
