package com.taltelin.bedrock.logic.processing.syntax

// Adds a rule whose condition matches every input.
@KeywordBuild
infix fun<In, Out, Action> HasInOut<In, Out, (In) -> Boolean, Action>.always(action: Action) {
	// Does nothing when ruleset is null, so the rule is silently dropped.
	ruleset?.addRule({ _: In -> true }, action)
}

// Adds a rule whose condition matches every context and input.
@KeywordBuild
infix fun<In, Out, Context, Action> HasContextInOut<Context, In, Out, (Context, In) -> Boolean, Action>.always(action: Action) {
	ruleset?.addRule({ _: Context, _: In -> true }, action)
}

// Adds a rule that matches when the input is of the reified type.
@KeywordBuild
inline infix fun<reified Type, In, Action> KeywordType<In, Action>.type(action: Action) {
	ruleset?.addRule({ value: In -> value is Type }, action)
}

/**
 * Compares with ==, so equals decides the match; a null value matches only null input.
 */
fun<In, Out> InOutSyntax<In, Out>.isValue(value: In): (In) -> Boolean =
	{ check: In -> check == value }
