package com.taltelin.bedrock.logic.processing.syntax

/**
 * A syntax whose conditions and actions take one input; an action yields an [Out].
 */
interface HasInOut<In, Out, Condition, Action> : SyntaxRoot<Condition, Action> {
    fun evaluate(condition: Condition, input: In): Boolean
    fun process(action: Action, input: In): Out
}

/**
 * The single-input syntax that the first, execute and audit operations take.
 */
typealias AllIn<In, Out, Condition, Action> = HasInOut<In, Out, Condition, Action>

/**
 * A single-input syntax whose conditions and actions are plain functions of the input.
 */
typealias AllInSyntax<In, Out> = HasInOut<In, Out, (In) -> Boolean, (In) -> Out>

/**
 * A single-input syntax whose actions return nothing.
 */
interface HasInOnly<In, Condition, Action> : HasInOut<In, Unit, Condition, Action>

/**
 * A single-input syntax of plain functions.
 */
interface InOutSyntax<In, Out> : HasInOut<In, Out, (In) -> Boolean, (In) -> Out>

/**
 * A single-input syntax of plain functions whose actions return nothing.
 */
interface InOnlySyntax<In> : InOutSyntax<In, Unit>, HasInOnly<In, (In) -> Boolean, (In) -> Unit>
