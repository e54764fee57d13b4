/*
 * Runs the suspend builder in a coroutine launched on the AnalyticsManager and sends its scenario,
 * or sends nothing if the builder returns null.
 */
package com.taltelin.mobile.analyticsmanager.com.taltelin.mobile.analyticsmanager.extensions

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun AnalyticsManager.sendScenarioAnalytics(
    builder: suspend () -> Scenario?
): Job = launch {
    builder()?.let {
        sendScenarioAnalytics(it)
    }
}
