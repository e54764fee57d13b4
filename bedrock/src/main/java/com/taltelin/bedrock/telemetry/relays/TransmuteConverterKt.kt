/*
 * Installs a TransmuteConverter for a pair of source and target classes.
 */
package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.model.conversion.ContextAdapter
import com.taltelin.bedrock.model.conversion.Transmute
import com.taltelin.bedrock.telemetry.Metroid
import kotlin.reflect.KClass

inline fun <From : Any, To : Any> ContextAdapter.Configuration<Metroid>.transmute(typeKey: Pair<KClass<out From>, KClass<out To>>, noinline transmutation: (Transmute<From>) -> Transmute<To>) {
    // Writes straight into the adapter's converters map, so any converter already stored under the
    // same class pair is replaced.
    adapter.converters[typeKey] = TransmuteConverter(transmutation)
}
