/*
 * Records through the parent telemeter inside runBlocking, adding the instance facets, the console
 * output and a PostProcess hook to each call's facets, then waits on ensureProcessingComplete. The
 * hook adds every metron to recorded, and also to processed when any processed event's result
 * isProcessed.
 */
package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.telemetry.facets.DiagnosticOutput
import com.taltelin.bedrock.telemetry.facets.PostProcess
import com.taltelin.bedrock.telemetry.relays.CodeRelay
import kotlinx.coroutines.runBlocking

class TestTelemeter(
    processor: Relay = CodeRelay { ProcessingResult.Processed() },
    consoleOutput: DiagnosticOutput = DiagnosticOutput.None,
) : SingleTelemeter<Relay>(processor), Faceted {

    var consoleOutput: DiagnosticOutput = consoleOutput

    val recorded = mutableListOf<Metron>()
    val processed = mutableListOf<Metron>()

    /**
     * Facets to be used when recording.
     */
    override var facets: List<Any> = listOf()

    fun withFacets(vararg facets: Any): TestTelemeter {
        // Prepends the new facets, so after withFacets(a) then withFacets(b), b's facets come
        // first.
        this.facets = facets.toList() + this.facets
        return this
    }

    override fun record(value: Any, vararg facets: Any?) = runBlocking {

        super.record(value, *facets, *this@TestTelemeter.facets.toTypedArray(), consoleOutput, PostProcess {
            recorded.add(it.metron)
            if (it.processed.any { event -> event.result.isProcessed }) { processed.add(it.metron) }
        })

        // wait until everything sent has finished processing
        super.ensureProcessingComplete()
    }
}
