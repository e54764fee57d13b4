package com.taltelin.mobile

import com.taltelin.bedrock.logic.gate.ConditionalGate
import com.taltelin.bedrock.telemetry.Metroid

/**
 * Configures a [ConditionalGate] that accepts all [Metroid]s that contains a [Scenario] in their
 * payload.
 */
internal object ScenarioGateConfigurer : (ConditionalGate.Configuration<Metroid>) -> Unit {
    override fun invoke(configuration: ConditionalGate.Configuration<Metroid>) {
        // Acceptance rests solely on ScenarioMetroidMatcher, so any metroid carrying a Scenario
        // compound value is accepted.
        configuration.accept(ScenarioMetroidMatcher)
    }
}
