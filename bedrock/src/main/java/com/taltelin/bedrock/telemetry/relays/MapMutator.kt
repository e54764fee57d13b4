/*
 * Rewrites a string-keyed map through a scheme built with MatchContextSyntax. The mutator stores
 * at most one scheme, and remap must be called before mutate for any rewriting to happen. During
 * mutate the map is copied into a Box, the scheme is chained over that box with the Metroid
 * context, and the box's final value is returned.
 */
package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.operations.chain
import com.taltelin.bedrock.logic.processing.syntax.MatchContextSyntax
import com.taltelin.bedrock.model.Box
import com.taltelin.bedrock.telemetry.Metroid
import com.taltelin.bedrock.telemetry.MetroidMutator

class MapMutator : MetroidMutator<Map<String, Any?>> {
    private var remapScheme: Scheme<out MatchContextSyntax<Metroid, Box<Map<String, Any?>>, Box<Map<String, Any?>>>, (Metroid, Box<Map<String, Any?>>) -> Boolean, (Metroid, Box<Map<String, Any?>>) -> Box<Map<String, Any?>>>? = null

    /**
     * Each call replaces the stored scheme, so rules from an earlier call are discarded.
     */
    fun remap(init: MatchContextSyntax<Metroid, Box<Map<String, Any?>>, Box<Map<String, Any?>>>.() -> Unit) {
        remapScheme = Scheme(MatchContextSyntax<Metroid, Box<Map<String, Any?>>, Box<Map<String, Any?>>>(Metroid::metron)).define(init)
    }

    // Without a remap scheme the map is passed through untouched.
    override fun mutate(context: Metroid, value: Map<String, Any?>): Map<String, Any?> =
        if (remapScheme == null) value
        else runCatching { Box(value.toMutableMap()).apply { remapScheme?.let { it.chain(context, this) } }.value }
            .onFailure { println("Remapper >>> fail $it") }
            .getOrThrow()
}
