package com.taltelin.mobile

import com.taltelin.bedrock.logic.gate.ConditionalGate
import com.taltelin.bedrock.telemetry.Metroid

/**
 * Configures a [ConditionalGate] that declines all [Metroid]s tagged with "ABACUS".
 */
internal object CrashlyticsAbacusDeclineConfigurer : (ConditionalGate.Configuration<Metroid>) -> Unit {
    override fun invoke(configuration: ConditionalGate.Configuration<Metroid>) {
        // A metroid carrying an ABACUS Tag facet is declined by this gate before reaching
        // Crashlytics.
        configuration.decline(CrashlyticsAbacusTagMatcher)
    }
}
