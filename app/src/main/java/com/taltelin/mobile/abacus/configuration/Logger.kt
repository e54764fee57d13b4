package com.taltelin.mobile.abacus.configuration

/**
 * Where Abacus writes what it does, with optional key/value metadata.
 */
interface Logger {
    fun debug(message: String, metadata: Map<String, String>? = null)

    fun warning(message: String, metadata: Map<String, String>? = null)

    fun error(message: String, throwable: Throwable? = null, information: Map<String, String>? = null)
}
