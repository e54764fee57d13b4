/*
 * Adds rule and otherwise keywords to the context syntax; the explicit super calls select the
 * KeywordRule and KeywordOtherwise defaults, which add a rule or set the fallback action on the
 * ruleset.
 */
package com.taltelin.bedrock.logic.processing.syntax

open class BaseUtilityContextSyntax<Context, In, Out> : BaseContextSyntax<Context, In, Out>(),
    KeywordRule<(Context, In) -> Boolean, (Context, In) -> Out>,
    KeywordOtherwise<(Context, In) -> Boolean, (Context, In) -> Out> {
    override fun otherwise(action: (Context, In) -> Out) =
        super<KeywordOtherwise>.otherwise(action)

    override fun rule(condition: (Context, In) -> Boolean, action: (Context, In) -> Out) =
        super<KeywordRule>.rule(condition, action)

    // Adds a rule matching inputs of type T
    inline fun <reified T> type(noinline action: (Context, In) -> Out) {
        // Ignores the context; the reified T makes the is-check run against the actual type at
        // runtime.
        ruleset?.addRule({ _: Context, input: In -> input is T }, action)
    }
}
