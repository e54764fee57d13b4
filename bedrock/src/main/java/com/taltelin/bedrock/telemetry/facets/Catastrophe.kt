/*
 * Reports message and cause joined by a space; a null cause prints "null".
 */
package com.taltelin.bedrock.telemetry.facets

data class Catastrophe(
    val message: String,
    val cause: Throwable? = null,
) : Reports<String> {
    override val value: String get() = "$message $cause"
}
