/*
 * Runs single-input conditions and actions by calling each function directly with the input.
 */
package com.taltelin.bedrock.logic.processing.syntax

open class BaseInSyntax<In, Out> : BaseInSyntaxBase<In, Out>(), AllInSyntax<In, Out> {
    override fun evaluate(condition: (In) -> Boolean, input: In) = condition(input)
    override fun process(action: (In) -> Out, input: In) = action(input)
}
