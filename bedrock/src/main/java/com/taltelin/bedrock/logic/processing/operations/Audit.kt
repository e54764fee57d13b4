package com.taltelin.bedrock.logic.processing.operations

import com.taltelin.bedrock.logic.processing.Scheme
import com.taltelin.bedrock.logic.processing.syntax.AllContext
import com.taltelin.bedrock.logic.processing.syntax.InOnlySyntax

/**
 * Executes the configured scheme using a context and an input and returns the context cast as
 * the output.  The context is the state that you expect to be changed by processing through
 * the rules.  As all processing of the scheme is expected to happen on the context itself,
 * the output of an audit can, would and should be entirely created by the syntax and the rules
 * themselves.
 *
 * If this will cause you any discomfort, see [execute] for an alternative.
 */
inline fun
<Context, In, reified Output>
        Scheme<AllContext<Context, In, Unit, (Context, In)->Boolean, (Context, In)->Unit>, (Context, In)->Boolean, (Context, In)->Unit>.audit
        (context: Context, input: In): Output where
        Output: Any {
    // Checked before execute, so a wrong Output type fails before any rule has run. Output is
    // non-null here, so a null context is rejected too.
    if (context !is Output) throw IllegalArgumentException("input instance must support casting to Output generic type")
    this.execute(context, input)
    // Returns the same instance the rules acted on, seen as Output; no new object is made.
    return context
}

/**
 * Validates the configured scheme using an input and returns the input cast as an output.  In
 * this case, the input is the output.  As the scheme is expected to get and/or set data on the
 * input itself, the output of an audit can, would and should be entirely created by the syntax
 * itself.
 *
 * If this will cause you any discomfort, see [execute] for an alternative.
 *
 */
inline fun<In, reified Output> Scheme<InOnlySyntax<In>, (In)->Boolean, (In)->Unit>.audit(input: In): Output {
    // Checked first, so no rule runs on an input that cannot be returned as Output.
    if (input !is Output) throw IllegalArgumentException("input instance must support casting to Output generic type")
    this.execute(input)
    return input
}
