package com.taltelin.bedrock.model.configuration

/**
 * The receiver of a configuration block: the configuration being built.
 */
interface Configures<T> {
    var configuration: T
}
