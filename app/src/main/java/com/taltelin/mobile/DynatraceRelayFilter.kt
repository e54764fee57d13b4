package com.taltelin.mobile

import bedrock.telemetry.dynatrace.DynatraceRelay
import com.taltelin.bedrock.telemetry.RelayHostConfiguration

/**
 * Sets the filter for the [DynatraceRelay] that filters all [Metroid]s tagged with "ABACUS".
 */
internal object DynatraceRelayFilter : (RelayHostConfiguration<DynatraceRelay>) -> Unit {
    override fun invoke(configuration: RelayHostConfiguration<DynatraceRelay>) {
        // Keeps ABACUS-tagged metroids out of Dynatrace; the Crashlytics matcher repeats this
        // check, so keep both aligned.
        configuration.filter(DynatraceAbacusDeclineConfigurer)
    }
}
