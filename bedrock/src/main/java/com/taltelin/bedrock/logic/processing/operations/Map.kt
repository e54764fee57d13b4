package com.taltelin.bedrock.logic.processing.operations

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.syntax.HasContextInOut
import com.taltelin.bedrock.logic.processing.syntax.HasInOut

/**
 * Maps an [input] to zero or more outputs using matching rules from the [Scheme] and
 * a [context].
 *
 * @param context The context to use for evaluating rules and actions
 * @param input The input to use for the map operation
 *
 * @return A list of zero or more outputs
 * */
fun <Context, In, Out, Syntax : HasContextInOut<Context, In, Out, Condition, Action>, Condition, Action> Scheme<Syntax, Condition, Action>.map(
    context: Context,
    input: In
): List<Out> {
    // Stays null if the block below never assigns it, and the result is then an empty list.
    var actions: List<Action>? = null
    operate {
        // Every matching rule contributes an output, not only the first, in the order the rules
        // are listed.
        val rules = rules.filter { syntax.evaluate(it.condition, context, input) }
        actions = rules.map { it.action }
        // The otherwise action is used only when no rule matched. Without one, the result is
        // empty.
        if (actions?.any() != true) {
            otherwiseAction?.let { actions = listOf(it) }
        }
    }
    // Actions are processed only after the block above has returned, never inside it.
    return actions?.map {
        syntax.process(it, context, input)
    } ?: emptyList()
}

/**
 * Maps an [input] to zero or more outputs using the rules from the [Scheme].
 *
 * @param input The input to use for the map operation
 *
 * @return A list of zero or more outputs
 * */
fun <In, Out, Syntax : HasInOut<In, Out, Condition, Action>, Condition, Action> Scheme<Syntax, Condition, Action>.map(
    input: In
): List<Out> {
    // Stays null if the block below never assigns it, and the result is then an empty list.
    var actions: List<Action>? = null
    operate {
        // All matching rules are kept, in list order.
        val rules = rules.filter { syntax.evaluate(it.condition, input) }
        actions = rules.map { it.action }
        // Falls back to the otherwise action only when nothing matched.
        if (actions?.any() != true) {
            otherwiseAction?.let { actions = listOf(it) }
        }
    }
    return actions?.map {
        syntax.process(it, input)
    } ?: emptyList()
}

/**
 * Maps each input of an [iterable] to zero or more outputs using matching rules from the [Scheme] and
 * a [context].
 *
 * @param context The context to use for evaluating rules and actions
 * @param iterable The inputs to use for the map operation
 *
 * @return A list pairing each input with its outputs
 * */
fun <Context, In, Out, Syntax : HasContextInOut<Context, In, Out, Condition, Action>, Condition, Action> Scheme<Syntax, Condition, Action>.map(
    context: Context,
    iterable: Iterable<In>
): List<Pair<In, List<Out>>> = iterable.map { it to map(context, it) }

/**
 * Maps each input of an [iterable] to zero or more outputs using the rules from the [Scheme].
 *
 * @param iterable The inputs to use for the map operation
 *
 * @return A list pairing each input with its outputs
 * */
fun <In, Out, Syntax : HasInOut<In, Out, Condition, Action>, Condition, Action> Scheme<Syntax, Condition, Action>.map(
    iterable: Iterable<In>
): List<Pair<In, List<Out>>> = iterable.map { it to map(it) }
