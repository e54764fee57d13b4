/*
 * Validates each list element separately and returns one result per element, in order.
 */
package com.taltelin.bedrock.model.validation

fun <T> Validates<List<T>>.validateList(process: Validates<T>.() -> Unit): List<ValidationResult<T>> =
    value.map { Validate.that(it, process) }
