package com.taltelin.bedrock.logic.processing.operations

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.syntax.AllContext
import com.taltelin.bedrock.logic.processing.syntax.AllIn

/**
 * Executes the configured scheme on the actual context with an arbitrary object and returns nothing.   This is the the common case
 * where the processing mutates the context itself rather than return values.
 *
 * The input is intentionally passed separately from context as there is often times a process that needs to perform
 * actions on the context based on state of the arbitrary object.   Normally, the learned context class would
 * be passed as the context and then the input given as the state for the class to perform the action on.
 *
 * Every rule whose condition matches has its action processed; if none matches, the otherwise action is processed
 * instead, when one is set.
 *
 */
fun <Context, In, Syntax, Condition, Action> Scheme<Syntax, Condition, Action>.execute
            (context:Context, input:In):  Unit where
        Syntax: AllContext<Context, In, Unit, Condition, Action> {
    var foundRule = false
    operate {
        // filter builds the full list of matches before any action runs, so an action cannot
        // change which later rules match.
        rules.filter {
            this@execute.syntax.evaluate(it.condition, context, input)
        }.forEach {
            this@execute.syntax.process(it.action, context, input)
            foundRule = true
        }
        // Reached only when no rule matched; an empty ruleset always falls through to the
        // otherwise action, if one is set.
        if (!foundRule) otherwiseAction?.let {
            this@execute.syntax.process(it, context, input)
        }
    }
}

/**
 * Executes the configured scheme on the actual context with an arbitrary object and returns nothing.   This is the the common case
 * where the processing mutates the context itself rather than return values.  In this case, context and input are both the input.
 */
fun <In, Syntax, Condition, Action> Scheme<Syntax, Condition, Action>.execute
            (input:In) where
        Syntax: AllIn<In, Unit, Condition, Action> {
    var foundRule = false
    operate {
        // As above, all conditions are checked first and the matching actions then run in rule
        // order.
        rules.filter {
            this@execute.syntax.evaluate(it.condition, input)
        }.forEach {
            this@execute.syntax.process(it.action, input)
            foundRule = true
        }
        if (!foundRule) otherwiseAction?.let {
            this@execute.syntax.process(it, input)
        }
    }
}
