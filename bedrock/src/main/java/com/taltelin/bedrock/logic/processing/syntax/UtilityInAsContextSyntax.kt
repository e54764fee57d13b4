/*
 * Builds single-argument rules that match on the runtime type of the input, or of a property read
 * from it; evaluate and process just call the stored lambdas on the input.
 */
package com.taltelin.bedrock.logic.processing.syntax

import kotlin.reflect.KProperty1

open class UtilityInAsContextSyntax<In, Out>(
	evalProperty: KProperty1<In, Any?>? = null
): BaseUtilitySyntax<In, Out, (In) -> Boolean, (In) -> Out>(evalProperty) {
	/**
	 * Only the condition checks the type; the action still receives the input as In.
	 */
	@KeywordBuild
	inline infix fun <reified T> type(noinline action: (In) -> Out) {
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

	@KeywordBuild
	inline infix fun <reified T> typeCast(noinline action: (T) -> Out) {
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
