package com.taltelin.bedrock.logic.processing.operations

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.syntax.BaseSwitchContextSyntax
import com.taltelin.bedrock.logic.processing.syntax.BaseSwitchSyntax

/**
 * Returns an output for the first matching case that is equal to the [input].
 *
 * @param input The value to match for the case
 *
 * @return The result from the first matching case or null
 * */
infix fun <In, Out, Switch> Scheme<Switch, (In) -> Boolean, (In) -> Out>.switch(input: In): Out?
    where Switch : BaseSwitchSyntax<In, Out> = first(input)

/**
 * Returns an output for the first matching case that is equal to the [input].
 *
 * @param context The context to use for evaluating cases and actions
 * @param input The value to match for the case
 *
 * @return The result from the first matching case or null
 * */
fun <Context, In, Out, Switch> Scheme<Switch, (Context, In) -> Boolean, (Context, In) -> Out>.switch(
    context: Context,
    input: In
): Out? where Switch : BaseSwitchContextSyntax<Context, In, Out> = first(context, input)
