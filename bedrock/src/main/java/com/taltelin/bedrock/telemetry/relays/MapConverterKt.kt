/*
 * Registers the conversion of From into a string-keyed map, and can optionally add a map remap
 * afterwards.
 */
package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.logic.processing.syntax.MatchContextSyntax
import com.taltelin.bedrock.model.Box
import com.taltelin.bedrock.model.conversion.ContextAdapter
import com.taltelin.bedrock.telemetry.Metroid

inline fun <reified From: Any> ContextAdapter.Configuration<Metroid>.toMap(
        noinline edit: (MatchContextSyntax<Metroid, Box<Map<String, Any?>>, Box<Map<String, Any?>>>.() -> Unit)? = null
) {
    convert(From::class to emptyMap<String, Any?>()::class, MapConverter<From>())
    // When edit is null, no map mutator is registered and converted maps pass on unchanged.
    if (edit != null) editMap(edit)
}
