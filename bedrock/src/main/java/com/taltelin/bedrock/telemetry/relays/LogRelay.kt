/*
 * Turns each metroid into one Android log line: process picks a level, a tag and a text from the
 * metron's compound values and the relay's settings, then writes them. defaultLogLevel and the
 * level scheme are mutable and read on every call, so a change applies to the metroids processed
 * after it.
 */
package com.taltelin.bedrock.telemetry.relays

import android.util.Log
import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.operations.first
import com.taltelin.bedrock.logic.processing.syntax.UtilitySyntax
import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.ProcessingResult
import com.taltelin.bedrock.telemetry.Relay
import com.taltelin.bedrock.telemetry.facets.LogEntry
import com.taltelin.bedrock.telemetry.facets.Tag

/**
 * Writes telemetry to the Android log. The level comes from the level scheme's first matching
 * rule, else from the metron's [LogEntry], else it is [defaultLogLevel].
 */
class LogRelay : Relay {
    var defaultLogLevel = LogLevel.DEBUG

    /**
     * Null until setLevelScheme is called; while null, or when no rule matches, the level comes
     * from the entry or the default.
     */
    private var levelScheme: Scheme<UtilitySyntax<Metroid, LogLevel>, (Metroid) -> Boolean, (Metroid) -> LogLevel>? = null

    fun setLevelScheme(scheme: Scheme<UtilitySyntax<Metroid, LogLevel>, (Metroid) -> Boolean, (Metroid) -> LogLevel>) {
        levelScheme = scheme
    }

    override suspend fun process(relayID: String, metroid: Metroid): ProcessingResult {
        val metron = metroid.metron
        val entry = metron.compoundValues.filterIsInstance<LogEntry>().firstOrNull()
        // A scheme match beats the entry: with no scheme and an entry at INFO, the line is written
        // at INFO, not DEBUG.
        val level = levelScheme?.first(metroid) ?: entry?.logLevel ?: defaultLogLevel
        val tag = metron.compoundValues.filterIsInstance<Tag>().firstOrNull()?.tag ?: relayID
        val text = entry?.run { message + (tr?.let { "\n" + Log.getStackTraceString(it) } ?: "") }
            ?: if (metron.name == metron.value) metron.name else "${metron.name}: ${metron.value}"
        // Relies on LogLevel's order matching Android priorities from VERBOSE (2): DEBUG at
        // ordinal 1 becomes 3 and TERRIBLE_FAILURE at 5 becomes ASSERT (7), so reordering the enum
        // shifts every level written.
        Log.println(Log.VERBOSE + level.ordinal, tag, text)
        return ProcessingResult.Processed()
    }
}
