/*
 * Wraps a swappable suspend function as a Relay, so processing logic can be supplied as code
 * instead of a subclass.
 */
package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.ProcessingResult
import com.taltelin.bedrock.telemetry.Relay

class CodeRelay(
    var funProcess: suspend (Metroid) -> ProcessingResult = { ProcessingResult.NotProcessed() }
): Relay {

    override suspend fun process(relayID: String, metroid: Metroid): ProcessingResult {
        return try {
            funProcess(metroid)
        } catch (t: Throwable) {
            ProcessingResult.NotProcessed(t)
        }
    }
}
