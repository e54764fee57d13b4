/*
 * Builds a new MapMutator from the init block and registers it as the adapter's mutator for
 * Map::class. Each call creates a separate mutator instance.
 */
package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.logic.processing.syntax.MatchContextSyntax
import com.taltelin.bedrock.model.Box
import com.taltelin.bedrock.model.conversion.ContextAdapter
import com.taltelin.bedrock.telemetry.Metroid

fun ContextAdapter.Configuration<Metroid>.editMap(
    init: MatchContextSyntax<Metroid, Box<Map<String, Any?>>, Box<Map<String, Any?>>>.() -> Unit) = MapMutator()
            .apply { remap(init) }
            .let { mutate(Map::class, it) }
