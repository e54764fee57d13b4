package com.taltelin.bedrock.logic.processing.syntax

/**
 * The marker for `condition then Quit`, which adds no rule.
 */
object Quit
