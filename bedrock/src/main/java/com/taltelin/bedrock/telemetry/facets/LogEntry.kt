/*
 * Serializable log entry with a level, a message and an optional throwable, exposing the message
 * as its reported string value.
 */
package com.taltelin.bedrock.telemetry.facets

import com.taltelin.bedrock.telemetry.relays.LogLevel
import kotlinx.serialization.ContextualSerialization
import kotlinx.serialization.Serializable

@Serializable
data class LogEntry(
    val logLevel: LogLevel,
    val message: kotlin.String,
    @ContextualSerialization
    val tr: Throwable? = null,
): Reports.String {
    override val value: String = message

    /**
     * The throwable text is appended in brackets only when tr is non-null.
     */
    override fun toString(): kotlin.String = "[${logLevel.name}] $message" + (tr?.let { "[$it]" } ?: "")
}
