package com.taltelin.bedrock.logic.processing.syntax

import com.taltelin.bedrock.logic.processing.Ruleset

/**
 * The root of every syntax: the ruleset that its keywords add rules to. A Scheme attaches its
 * ruleset only while its define block runs.
 */
interface SyntaxRoot<Condition, Action> {
    var ruleset: Ruleset<Condition, Action>?
}
