/*
 * Describes a processing step that is handed a Metroid and an ID; every member has a default, so
 * an implementation overrides only what it needs.
 */
package com.taltelin.bedrock.telemetry

import com.taltelin.bedrock.model.conversion.Transmute
import kotlin.reflect.KClass

interface Relay {
    interface ProcessingSetup {
        fun <To : Any> handle(
            mapping: Pair<KClass<out To>, (id: String, metroid: Metroid, processable: To) -> ProcessingResult>,
            transmute: ((Transmute<in Any>) -> Transmute<out To>)? = null
        )
    }

    fun customizeProcessing(setup: ProcessingSetup) {}
    /**
     * Without an override, a relay reports NotProcessed with no exception.
     */
    suspend fun process(relayID: String, metroid: Metroid): ProcessingResult = ProcessingResult.NotProcessed()

    fun applyDefaultAdapt(): () -> Unit = {}
    fun applyDefaultConfigure(): () -> Unit = {}
    fun applyDefaultFilter(): () -> Unit = {}

    interface Configuration<T : Relay> {
        val relay: T
    }
}
