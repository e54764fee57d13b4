package com.taltelin.bedrock.telemetry

open class FutureTelemeter<out T : Relay>(
    val relay: T
) : Telemeter {

    override fun record(value: Any, vararg facets: Any?) {

        val secondaryTelemeters =
            facets.filterIsInstance<Telemetry.Scope.SecondaryTelemeters>().firstOrNull()

        // A Metroid passes through unchanged. Any other value becomes a new Metron without the
        // secondary-telemeters scope.
        val (metroid, isNew) = when (value) {
            is Metroid -> value to false
            else -> Metron(
                value = value,
                facets = *facets.filter { it != secondaryTelemeters }.toTypedArray()
            ).let { Metroid(metron = it) to true }
        }


    }
}
