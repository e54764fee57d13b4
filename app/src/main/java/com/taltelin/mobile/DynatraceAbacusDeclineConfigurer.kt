package com.taltelin.mobile

import com.taltelin.bedrock.logic.gate.ConditionalGate
import com.taltelin.bedrock.telemetry.Metroid

/**
 * Configures a [ConditionalGate] that declines all [Metroid]s tagged with "ABACUS".
 */
internal object DynatraceAbacusDeclineConfigurer : (ConditionalGate.Configuration<Metroid>) -> Unit {
    override fun invoke(configuration: ConditionalGate.Configuration<Metroid>) {
        // Uses decline, the opposite of the Scenario gate's accept: an ABACUS Tag facet rejects
        // the metroid.
        configuration.decline(DynatraceAbacusTagMatcher)
    }
}
