/*
 * Wraps a plain two-argument function as a ContextAdapter mutator, so each mutate call just runs
 * it.
 */
package com.taltelin.bedrock.telemetry.relays

import com.taltelin.bedrock.model.conversion.ContextAdapter

class InlineMutator<Context, T>(val mutateFun: (Context, T) -> T) : ContextAdapter.Mutator<Context, T> {
    override fun mutate(context: Context, value: T): T = mutateFun(context, value)
}
