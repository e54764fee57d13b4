package com.taltelin.bedrock.logic.processing.syntax

import com.taltelin.bedrock.logic.processing.Ruleset
import kotlin.reflect.KProperty1

/**
 * Holds the ruleset of a single-input syntax, and the property of the input that the type
 * keywords test instead of the input itself, when given.
 */
abstract class BaseUtilitySyntax<In, Out, Condition, Action>(
    val evalProperty: KProperty1<In, Any?>? = null
) : HasInOut<In, Out, Condition, Action> {
    override var ruleset: Ruleset<Condition, Action>? = null
}

/**
 * The base of [BaseInSyntax]: a single-input syntax of plain functions.
 */
typealias BaseInSyntaxBase<In, Out> = BaseUtilitySyntax<In, Out, (In) -> Boolean, (In) -> Out>
