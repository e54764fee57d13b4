/*
 * Provides the main single-argument rule syntax plus a companion of factories for the other syntax
 * variants; its type keywords add rules to the ruleset, and evaluate and process later run a
 * rule's condition and action on an input.
 */
package com.taltelin.bedrock.logic.processing.syntax

import kotlin.reflect.KProperty1

open class UtilitySyntax<In, Out>(
	evalProperty: KProperty1<In, Any?>? = null
): BaseUtilitySyntax<In, Out, (In) -> Boolean, (In) -> Out>(evalProperty), InOutSyntax<In, Out>, KeywordType<In, (In) -> Out>, KeywordNice<(In) -> Boolean, (In) -> Out> {
	/**
	 * The chain factories use one type for both input and output, and contextInOnly fixes the
	 * output to Unit.
	 */
	companion object {
		fun<In> inOnly(evalProperty: KProperty1<In, Any?>? = null) =
			UtilityInOnlySyntax<In>(evalProperty)
		fun<In, Out> inOut(evalProperty: KProperty1<In, Any?>? = null) =
			UtilitySyntax<In, Out>(evalProperty)
		fun<Chain> chain(evalProperty: KProperty1<Chain, Any?>? = null) =
			UtilitySyntax<Chain, Chain>(evalProperty)
		fun<Context, Out> contextOut(evalProperty: KProperty1<Context, Any?>? = null) =
			UtilityInAsContextSyntax<Context, Out>(evalProperty)
		fun<Context> contextOnly(evalProperty: KProperty1<Context, Any?>? = null) =
			UtilityInAsContextOnlySyntax<Context>(evalProperty)
		fun<Context, In> contextInOnly(evalProperty: KProperty1<In, Any?>? = null) =
			MatchInContextSyntax<Context, In, Unit>(evalProperty)
		fun<Context, In, Out> contextInOut(evalProperty: KProperty1<In, Any?>? = null) =
			MatchInContextSyntax<Context, In, Out>(evalProperty)
		fun<Context, Chain> contextChain(evalProperty: KProperty1<Chain, Any?>? = null) =
			MatchInContextSyntax<Context, Chain, Chain>(evalProperty)
	}
	@KeywordBuild
	inline infix fun <reified T> type(noinline action: (In) -> Out) {
		// When no ruleset is attached nothing is added; when evalProperty is null or yields null,
		// the input itself is type-tested.
		ruleset?.let { ruleset -> ruleset.addRule(
			{ value: In ->
				when(evalProperty?.get(value) ?: value) {
					is T -> true
					else -> false
				}
			},
			action
		) }
	}

	/**
	 * T is bounded by In, so the action expecting T can be stored as an action on In.
	 */
	@KeywordBuild
	inline infix fun <reified T: In> typeCast(noinline action: (T) -> Out) {
		ruleset?.let { ruleset -> ruleset.addRule(
			{ value: In ->
				when(evalProperty?.get(value) ?: value) {
					is T -> true
					else -> false
				}
			},
			action as (In) -> Out
		) }
	}

	override fun evaluate(condition: (In) -> Boolean, input: In): Boolean =
		condition.invoke(input)

	override fun process(action: (In) -> Out, input: In): Out =
		action.invoke(input)
}
