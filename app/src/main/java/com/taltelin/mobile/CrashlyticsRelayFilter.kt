package com.taltelin.mobile

import bedrock.telemetry.crashlytics.CrashlyticsRelay
import com.taltelin.bedrock.telemetry.RelayHostConfiguration

/**
 * Sets the filter for the [CrashlyticsRelay] that filters all [Metroid]s tagged with "ABACUS".
 */
internal object CrashlyticsRelayFilter : (RelayHostConfiguration<CrashlyticsRelay>) -> Unit {
    override fun invoke(configuration: RelayHostConfiguration<CrashlyticsRelay>) {
        // Mirrors DynatraceRelayFilter; each relay has its own gate, so one can change without the
        // other.
        configuration.filter(CrashlyticsAbacusDeclineConfigurer)
    }
}
