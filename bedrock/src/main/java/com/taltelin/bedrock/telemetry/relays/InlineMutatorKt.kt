/*
 * Lets a lambda be registered as the adapter's mutator for the reified type To, by wrapping it in
 * InlineMutator.
 */
package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.model.conversion.ContextAdapter

inline fun <Context, reified To : Any> ContextAdapter.Configuration<Context>.edit(noinline mutateFun: (Context, To) -> To) {
    mutate(To::class, InlineMutator(mutateFun))
}
