/*
 * Registers rules whose condition tests the runtime type of the context, or of a property read
 * from it, and whose action receives that same value cast to the tested type.
 */
package com.taltelin.bedrock.logic.processing.syntax

import kotlin.reflect.KProperty1

open class MatchContextSyntax<Context, In, Out>(
	val evalProperty: KProperty1<Context, Any?>? = null
): UtilityContextSyntax<Context, In, Out>() {
	// Matches when the context (or its evaluated property) is of type T.
	@KeywordBuild
	inline infix fun <reified T> typeCast(noinline action: (Context, T) -> Out) {
		// Both lambdas read evalProperty again, and a null property value falls back to the
		// context itself.
		ruleset?.let { ruleset -> ruleset.addRule(
			{ context: Context, _: In ->
				when(evalProperty?.get(context) ?: context) {
					is T -> true
					else -> false
				}
			},
			{ context: Context, _: In -> action(context, (evalProperty?.get(context) ?: context) as T) }
		) }
	}
}
