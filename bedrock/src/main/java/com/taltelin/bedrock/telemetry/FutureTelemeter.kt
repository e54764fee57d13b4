package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.telemetry.facets.DiagnosticOutput
import com.taltelin.bedrock.telemetry.facets.PostProcess
import com.taltelin.bedrock.telemetry.facets.ProcessingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Hands each record to its [relay] later, in the order recorded, on a background thread.
 */
open class FutureTelemeter<out T : Relay>(
    val relay: T
) : Telemeter {
    private val host = RelayHostConfiguration(relay)
    private val queue = DispatchQueue()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun record(value: Any, vararg facets: Any?) {

        val secondaryTelemeters =
            facets.filterIsInstance<Telemetry.Scope.SecondaryTelemeters>().firstOrNull()

        // A Metroid passes through unchanged. Any other value becomes a new Metron without the
        // secondary-telemeters scope.
        val (metroid, isNew) = when (value) {
            is Metroid -> value to false
            else -> Metron(
                value = value,
                additionalValues = *facets.filter { it != secondaryTelemeters }.filterNotNull().toTypedArray()
            ).let { Metroid(metron = it) to true }
        }

        // Started by the queue, one job after another, so relays see records in their order.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            host.process(relay::class.java.simpleName, metroid)
            if (isNew) {
                metroid.metron.compoundValues.filterIsInstance<PostProcess>().forEach { it.function(metroid) }
                val output = (metroid.mode as? ProcessingMode.Diagnostic)?.consoleOutput
                    ?: metroid.metron.compoundValues.filterIsInstance<DiagnosticOutput>().firstOrNull()
                if (output == DiagnosticOutput.Summary) println("${metroid.metron.name}: ${metroid.ledger.joinToString()}")
            }
        }
        // Unconfined enqueues at once on this thread, before record returns.
        scope.launch(Dispatchers.Unconfined) { queue.enqueue(job) }
        secondaryTelemeters?.telemeters?.forEach { it.record(metroid) }
    }

    /**
     * Blocks until every record made so far has been processed.
     */
    fun ensureProcessingComplete() = queue.finishProcessing()
}

/**
 * A telemeter with a single relay.
 */
typealias SingleTelemeter<T> = FutureTelemeter<T>
