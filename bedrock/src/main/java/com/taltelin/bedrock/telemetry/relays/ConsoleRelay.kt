/*
 * Turns each metroid into one console line. process picks the text from the metron's compound
 * values, adds any emoji, and passes the result to writeToConsole, which styles it. Each write
 * fills a fresh ConsoleFormat through formattingScheme's rules. Where those rules leave the prefix
 * or style blank, defaultFormat supplies it. The scope chain and tag are wrapped around the text.
 */
package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.operations.execute
import com.taltelin.bedrock.logic.processing.syntax.MatchInContextSyntax
import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.Metron
import com.taltelin.bedrock.telemetry.ProcessingResult
import com.taltelin.bedrock.telemetry.Relay
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.facets.Emoji
import com.taltelin.bedrock.telemetry.facets.HasName
import com.taltelin.bedrock.telemetry.facets.LogEntry
import com.taltelin.bedrock.telemetry.facets.Reports
import com.taltelin.bedrock.telemetry.facets.Tag

/**
 * Writes telemetry to the console/STDOUT.
 */
class ConsoleRelay: Relay {

    /**
     * Null until formatting sets it; while null, no rules run and defaultFormat supplies the
     * style.
     */
    var formattingScheme: Scheme<out MatchInContextSyntax<ConsoleFormat, Metroid, Unit>, ConsoleFormat.(Metroid) -> Boolean, ConsoleFormat.(Metroid) -> Unit>? = null
    var defaultFormat = ConsoleFormat()

    private val Metron.scope: String get() {
        var firstScope: Telemetry.Scope? = compoundValues.filterIsInstance<Telemetry.Scope>().firstOrNull()

        if (firstScope != null) {
            val scopes = mutableListOf<Telemetry.Scope>()
            // Walk up the chain of enclosing scopes
            while (firstScope != null) {
                scopes += firstScope
                val next = firstScope.telemeter
                firstScope = next as? Telemetry.Scope
            }
            // Scope names run from the metron's first Scope outward through each telemeter that is
            // itself a Scope; a metron with no Scope gives an empty string.
            return scopes.joinToString("\u2ba9", postfix = " \u2bc8 ") { it.scopeName }
        }

        return ""
    }

    private val Metron.tag: String get() {
        val tag = compoundValues.filterIsInstance<Tag>().firstOrNull()?.tag ?: ""
        // Only the first Tag counts, and an empty tag adds nothing.
        return if (tag.isNotEmpty()) " 🏷$tag " else ""
    }

    override suspend fun process(relayID: String, metroid: Metroid): ProcessingResult {
        return try {
            val metron = metroid.metron
            // The text comes from the first match in this order: a LogEntry's toString, then the
            // first Reports as "name: value", then "name: value" if any HasName is present;
            // otherwise it is null, so only metron.value is printed.
            val logEntry = metron.compoundValues.filterIsInstance<LogEntry>().firstOrNull()?.toString() ?: metron.compoundValues.filterIsInstance<Reports<*>>().firstOrNull()?.let { "${metron.name}: ${it.value}" } ?: if (metron.compoundValues.filterIsInstance<HasName>().firstOrNull() != null) "${metron.name}: ${metron.value}" else null

            writeToConsole(metroid, "${metron.compoundValues.filterIsInstance<Emoji>().firstOrNull()?.let { "${it.emoji} " } ?: ""}${logEntry ?: metron.value}")
            ProcessingResult.Processed()
        } catch (t: Throwable) {
            ProcessingResult.NotProcessed(t)
        }
    }

    private fun writeToConsole(metroid: Metroid, text: String) {
        var prefix = defaultFormat.prefix

        // A new format per call keeps one metroid's rule results from carrying over to the next.
        var formatting = ConsoleFormat()
        formattingScheme?.execute(formatting, metroid)


        var style = formatting.toString()
        // Only a non-blank rule prefix overrides the default; defaultFormat.prefix "app" with no
        // rule prefix gives "[app] ", and a null prefix gives no brackets.
        if (!formatting.prefix.isNullOrBlank()) {
            prefix = formatting.prefix
        }

        val formattedPrefix = prefix?.let { "[$it] " } ?: ""
        val fullText = "$formattedPrefix${metroid.metron.scope}$text${metroid.metron.tag}"

        // The default style replaces an empty rule style and is not merged with it.
        if (style.isBlank()) {
            style = defaultFormat.toString()
        }

        // The ANSI reset sequence stops the colour from carrying into later output.
        val formatted = if (style.isNotBlank()) {
            "$style$fullText\u001b[0m"
        } else {
            fullText
        }

        println(formatted)
    }
}
