package com.taltelin.bedrock.logic.processing.operations

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.syntax.AllContext
import com.taltelin.bedrock.logic.processing.syntax.AllIn

/**
 * Uses the configured scheme to process the context with the first matching rule, optionally processing the specified input,
 * and returns an output.  First processes only ONE of the applicable rules (the first), falling back to the otherwise
 * action when none applies.  If there is no action to process, the return will be null.   If you need behavior to
 * intentionally chain the rules on a single output, then of course an execute call may be used with a post-step.
 *
 * The input is intentionally passed separately from context as there is often times a process that needs to perform
 * actions on the context based on state of the arbitrary object.   Normally, the learned context class would
 * be passed as the context and then the input given as the state for the class to perform the action on.
 *
 */
fun <Context, In, Out, Syntax, Condition, Action> Scheme<Syntax, Condition, Action>.first
            (context:Context, input:In):  Out? where
        Syntax: AllContext<Context, In, Out, Condition, Action> {

    var action: Action? = null
    operate {
        // Stops at the first matching condition in rule order; conditions after it are never
        // evaluated.
        action = rules.firstOrNull {
            this@first.syntax.evaluate(it.condition, context, input)
        }?.action ?: otherwiseAction
    }
    // The chosen action runs after operate returns. The result is null when nothing matched and
    // there is no otherwise action.
    return action?.let { this.syntax.process(it, context, input) }
}

/**
 * Processes the input with the first matching rule of the configured scheme (or the otherwise action when none
 * matches) and returns its output, or null if there is no action to process.
 */
fun <In, Out, Syntax, Condition, Action> Scheme<Syntax, Condition, Action>.first
            (input:In):  Out? where
        Syntax: AllIn<In, Out, Condition, Action> {
    var action: Action? = null
    operate {
        // Same selection as the context variant: first match in rule order, else the otherwise
        // action.
        action = rules.firstOrNull {
            this@first.syntax.evaluate(it.condition, input)
        }?.action ?: otherwiseAction
    }
    return action?.let { this.syntax.process(it, input) }
}
