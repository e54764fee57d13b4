/*
 * Forwards telemetry payloads to the AnalyticsManager component. customizeProcessing registers one
 * handler for Scenario and one for UsageAnalyticsBannerEvent. Each handler looks up
 * AnalyticsManager from the context on every call and sends the payload. An exception from either
 * the lookup or the send is returned as NotProcessed carrying that exception rather than thrown;
 * success returns Processed.
 */
package com.taltelin.mobile.telemetry.relays

import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.ProcessingResult
import com.taltelin.bedrock.telemetry.Relay
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.usageanalytics.model.UsageAnalyticsBannerEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.context.TaltelinContext

class AnalyticsManagerRelay(val context: TaltelinContext): Relay {
    override fun customizeProcessing(setup: Relay.ProcessingSetup) {
        setup.handle(Scenario::class to ::processScenario)

        setup.handle(UsageAnalyticsBannerEvent::class to ::processUsageAnalytics)
    }

    fun processScenario(relayID: String, metroid: Metroid, scenario: Scenario): ProcessingResult {
        return runCatching {
            context.getComponent(AnalyticsManager::class.java).sendScenarioAnalytics(scenario)
        }.map {
            ProcessingResult.Processed()
        }.getOrElse {
            ProcessingResult.NotProcessed(it)
        }
    }

    fun processUsageAnalytics(relayID: String, metroid: Metroid, bannerEvent: UsageAnalyticsBannerEvent): ProcessingResult {
        return runCatching {
            // Banner events go to the server-analytics send, not the scenario send.
            context.getComponent(AnalyticsManager::class.java).sendServerAnalytics(bannerEvent)
        }.map {
            ProcessingResult.Processed()
        }.getOrElse {
            ProcessingResult.NotProcessed(it)
        }
    }
}
