package com.taltelin.bedrock.logic.processing.syntax

/**
 * A syntax that offers the `type` keyword, matching inputs by their type.
 */
interface KeywordType<In, Action> : SyntaxRoot<(In) -> Boolean, Action>
