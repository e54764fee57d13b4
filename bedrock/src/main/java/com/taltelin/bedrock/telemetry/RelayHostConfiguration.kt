package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.logic.gate.ConditionalGate
import com.taltelin.bedrock.model.conversion.Transmute
import kotlin.reflect.KClass

/**
 * Hosts a relay: its filter, the handlers it sets up in [Relay.customizeProcessing], and its
 * configuration.
 */
class RelayHostConfiguration<R : Relay>(override val relay: R) : Relay.Configuration<R> {
    private val gate = ConditionalGate<Metroid>()
    private val handlers = mutableListOf<(String, Metroid) -> ProcessingResult?>()

    init {
        relay.customizeProcessing(object : Relay.ProcessingSetup {
            override fun <To : Any> handle(
                mapping: Pair<KClass<out To>, (id: String, metroid: Metroid, processable: To) -> ProcessingResult>,
                transmute: ((Transmute<in Any>) -> Transmute<out To>)?
            ) {
                val (type, handler) = mapping
                handlers += { id, metroid ->
                    // A handler takes the first compound value of its type, or else the metron's
                    // value as its transmute turns it.
                    val value = metroid.metron.compoundValues.firstOrNull { type.isInstance(it) }
                        ?: transmute?.let { it(Transmute(metroid.metron.value)).value }?.takeIf { type.isInstance(it) }
                    @Suppress("UNCHECKED_CAST")
                    value?.let { handler(id, metroid, it as To) }
                }
            }
        })
    }

    fun configure(configuration: Relay.Configuration<R>.() -> Unit): RelayHostConfiguration<R> =
        apply { configuration() }

    /**
     * Adds conditions to the filter: the relay receives only the metroids it accepts.
     */
    fun filter(definition: ConditionalGate.Configuration<Metroid>.() -> Unit): RelayHostConfiguration<R> =
        apply { gate.define(definition = definition) }

    /**
     * Hands [metroid] to the first handler that takes it, else to the relay's process, when the
     * filter accepts it. Returns null when the filter rejects it.
     */
    internal suspend fun process(key: String, metroid: Metroid): ProcessingResult? {
        val evaluated = gate.evaluate(metroid)
        metroid.enter(Metroid.LedgerEntry.Evaluated(key, evaluated))
        if (evaluated.isRejected()) return null
        val result = try {
            handlers.firstNotNullOfOrNull { it(key, metroid) } ?: relay.process(key, metroid)
        } catch (t: Throwable) {
            ProcessingResult.NotProcessed(t)
        }
        metroid.enter(Metroid.LedgerEntry.Processed(key, result))
        return result
    }
}
