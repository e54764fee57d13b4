/*
 * Lets a Box's held value be validated using the same rules-block syntax.
 */
package com.taltelin.bedrock.model.validation

import com.taltelin.bedrock.model.Box

infix fun <T> Box<T>.validate(process: Validates<T>.() -> Unit): ValidationResult<T> = Validate.that(value, process)
