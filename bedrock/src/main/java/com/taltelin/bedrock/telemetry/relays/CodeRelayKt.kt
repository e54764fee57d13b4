/*
 * Lets a CodeRelay host configuration take its processing lambda inline, assigning it to the
 * relay's funProcess and returning the configuration for chained calls.
 */
@file:JvmName("CodeRelayKt")

package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.ProcessingResult
import com.taltelin.bedrock.telemetry.RelayHostConfiguration

fun RelayHostConfiguration<CodeRelay>.process(function: suspend (Metroid) -> ProcessingResult): RelayHostConfiguration<CodeRelay> {

    return configure {
        relay.funProcess = function
    }
}
