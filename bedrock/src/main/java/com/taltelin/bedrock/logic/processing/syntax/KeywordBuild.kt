package com.taltelin.bedrock.logic.processing.syntax

/**
 * Marks a keyword that builds a rule.
 */
@Target(AnnotationTarget.FUNCTION)
annotation class KeywordBuild
