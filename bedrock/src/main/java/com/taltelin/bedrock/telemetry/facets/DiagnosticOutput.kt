package com.taltelin.bedrock.telemetry.facets

/**
 * What a telemeter prints about a metroid once it is processed: nothing, or a summary line with
 * its ledger.
 */
enum class DiagnosticOutput {
    None,
    Summary,
}
