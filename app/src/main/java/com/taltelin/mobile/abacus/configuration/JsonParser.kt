package com.taltelin.mobile.abacus.configuration

/**
 * Reads the experiment configurations that the toggle system holds as JSON.
 */
interface JsonParser {
    fun <T : Any> fromJson(jsonString: String, clazz: Class<T>): T
}
