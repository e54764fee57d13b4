package com.taltelin.bedrock.logic.processing.operations

import com.taltelin.bedrock.logic.processing.Rule
import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.syntax.HasContextInOut
import com.taltelin.bedrock.logic.processing.syntax.HasInOut

/**
 * Uses the configured scheme to process an input using a context and returns an
 * output.  Chain processes ALL applicable conditions and subsequently the effects (actions)
 * that are attached to them.  If no rule applies and there is no otherwise action, the return
 * will be the same instance as input.  The context can be mutated as can the input.
 */
fun <Context, Chain, Syntax, Condition, Action>
        Scheme<Syntax, Condition, Action>.chain(context:Context, input: Chain, mutateInput: Boolean = false):  Chain
        where
        Syntax:HasContextInOut<Context, Chain, Chain, Condition, Action> {

    // The rules and otherwise action are read out of operate, which runs its block before
    // returning, so both are set before the loop.
    lateinit var rules:List<Rule<Condition, Action>>
    var otherwiseAction:Action? = null
    operate {
        rules = this.rules
        otherwiseAction = this.otherwiseAction
    }

    var output:Chain = input
    var foundRule = false

    for(rule in rules) {
        // With mutateInput false, every condition sees the original input even after earlier
        // actions; with true, each condition sees the output built so far.
        if(this.syntax.evaluate(rule.condition, context,  if(mutateInput) output else input)) {
            // Each matching action gets the previous action's output, so rule order decides the
            // result.
            output = this.syntax.process(rule.action, context, output)
            foundRule = true
        }
    }
    // The otherwise action runs only when no condition matched, so it always gets the unchanged
    // input.
    if (!foundRule) otherwiseAction?.let {
        output = this.syntax.process(it, context, output)
    }
    return output
}

/**
 * Uses the configured scheme to chain an input and returns an
 * output.  Chain processes ALL applicable conditions and subsequently the effects (actions)
 * that are attached to them.  If no rule applies and there is no otherwise action, the return
 * will be the same instance as input.  The input should be mutated instead of the context if possible.
 *
 */
fun <Chain, Syntax, Condition, Action>
        Scheme<Syntax, Condition, Action>.chain(input: Chain, mutateInput: Boolean = false): Chain where
        Syntax: HasInOut<Chain, Chain, Condition, Action> {

    lateinit var rules: List<Rule<Condition, Action>>
    var otherwiseAction: Action? = null
    operate {
        rules = this.rules
        otherwiseAction = this.otherwiseAction
    }

    var output = input
    var foundRule = false

    for(rule in rules) {
        // Same rule as the context variant: mutateInput picks between the original input and the
        // output built so far.
        if(this.syntax.evaluate(rule.condition, if (mutateInput) output else input)) {
            output = this.syntax.process(rule.action, output)
            foundRule = true
        }
    }
    if (!foundRule) otherwiseAction?.let {
        output = this.syntax.process(it, output)
    }
    return output
}
