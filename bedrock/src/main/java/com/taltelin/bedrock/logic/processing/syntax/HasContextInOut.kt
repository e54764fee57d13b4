package com.taltelin.bedrock.logic.processing.syntax

/**
 * A syntax whose conditions and actions take a context and an input; an action yields an [Out].
 */
interface HasContextInOut<Context, In, Out, Condition, Action> : SyntaxRoot<Condition, Action> {
    fun evaluate(condition: Condition, context: Context, input: In): Boolean
    fun process(action: Action, context: Context, input: In): Out
}

/**
 * The context syntax that the first, execute and audit operations take.
 */
typealias AllContext<Context, In, Out, Condition, Action> = HasContextInOut<Context, In, Out, Condition, Action>

/**
 * A context syntax whose conditions and actions are plain functions of the context and the input.
 */
typealias AllContextSyntax<Context, In, Out> =
    HasContextInOut<Context, In, Out, (Context, In) -> Boolean, (Context, In) -> Out>

/**
 * A context syntax whose actions return nothing.
 */
interface HasContextInOnly<Context, In, Condition, Action> : HasContextInOut<Context, In, Unit, Condition, Action>
