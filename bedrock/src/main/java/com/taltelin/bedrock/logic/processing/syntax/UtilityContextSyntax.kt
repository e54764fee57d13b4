package com.taltelin.bedrock.logic.processing.syntax

/**
 * The context syntax with the rule, otherwise and type keywords.
 */
typealias UtilityContextSyntax<Context, In, Out> = BaseUtilityContextSyntax<Context, In, Out>
