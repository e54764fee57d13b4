package com.taltelin.mobile

import com.taltelin.bedrock.telemetry.RelayHostConfiguration
import com.taltelin.mobile.telemetry.relays.AnalyticsManagerRelay

/**
 * Sets the filter for the [AnalyticsManagerRelay] that accepts only [Metroid]s containing a
 * [Scenario].
 */
internal object AnalyticsManagerRelayFilter : (RelayHostConfiguration<AnalyticsManagerRelay>) -> Unit {
    override fun invoke(configuration: RelayHostConfiguration<AnalyticsManagerRelay>) {
        // Whatever ScenarioMetroidMatcher accepts is what this filter lets through to the
        // analytics manager relay.
        configuration.filter(ScenarioGateConfigurer)
    }
}
