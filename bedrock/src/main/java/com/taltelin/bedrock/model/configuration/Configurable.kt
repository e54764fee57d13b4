package com.taltelin.bedrock.model.configuration

/**
 * A value that can be reconfigured through a [Configures] block.
 */
interface Configurable<T> {
    fun configure(block: Configures<T>.(T) -> Unit)
}
