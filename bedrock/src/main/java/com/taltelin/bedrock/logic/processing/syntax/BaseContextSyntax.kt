/*
 * Implements context-aware conditions and actions as plain functions that are called with the
 * context and input; the ruleset starts null until something assigns it.
 */
package com.taltelin.bedrock.logic.processing.syntax

import com.taltelin.bedrock.logic.processing.Ruleset

abstract class BaseContextSyntax<Context, In, Out> : AllContextSyntax<Context, In, Out> {
    override var ruleset: Ruleset<(Context, In) -> Boolean, (Context, In) -> Out>? = null

    override fun evaluate(condition: (Context, In) -> Boolean, context: Context, input: In) =
        condition(context, input)

    override fun process(action: (Context, In) -> Out, context: Context, input: In) =
        action(context, input)

    fun clearRules() {
        // Does nothing while no ruleset is assigned.
        ruleset?.clear()
    }
}
