package com.taltelin.bedrock.logic.processing

/**
 * One condition of a [Ruleset] and the action that applies when it holds.
 */
data class Rule<Condition, Action>(val condition: Condition, val action: Action)
