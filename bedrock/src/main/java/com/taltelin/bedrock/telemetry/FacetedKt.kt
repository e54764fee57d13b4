/*
 * Adds facets to a telemeter, replacing a Telemetry receiver with Telemeter.default.
 */
package com.taltelin.bedrock.telemetry

fun Telemeter.withFacets(vararg data: Any) =
    Faceted.Telemeter((this as? Telemetry)?.let { Telemeter.default } ?: this, *data)
