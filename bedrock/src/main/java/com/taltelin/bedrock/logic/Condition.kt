/*
 * Evaluates a predicate that may return null, counting null as false.
 */
package com.taltelin.bedrock.logic

fun <T> ((T) -> Boolean?).evaluate(value: T) = invoke(value) == true
