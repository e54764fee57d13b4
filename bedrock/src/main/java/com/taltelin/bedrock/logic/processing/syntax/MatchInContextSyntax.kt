package com.taltelin.bedrock.logic.processing.syntax

import kotlin.reflect.KProperty1

open class MatchInContextSyntax<Context, In, Out>(
	val evalProperty: KProperty1<In, Any?>? = null
): UtilityContextSyntax<Context, In, Out>() {
	// Matches when the input (or its evaluated property) is of type T.
	@KeywordBuild
	inline infix fun <reified T> typeCast(noinline action: (Context, T) -> Out) {
		// A null or absent property value falls back to testing the input itself; the action cast
		// is unchecked.
		ruleset?.let { ruleset -> ruleset.addRule(
			{ _: Context, value: In ->
				when(evalProperty?.get(value) ?: value) {
					is T -> true
					else -> false
				}
			},
			action as (Context, In) -> Out
		) }
	}
}
