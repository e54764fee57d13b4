/*
 * Describes one backend environment: its name, its connection details and its string options. It
 * counts as production when its name equals the production constant.
 */
package com.taltelin.mobile.util.app

open class ApplicationEnvironment(
        val name: String,
        val protocol: String,
        val host: String,
        val port: Int,
        val atlasPath: String,
        val options: Map<String, String> = mutableMapOf()) {
    open val isProduction: Boolean
        get() = name == NAME_PROD

    fun getTokens(): Map<String, String> {
        return options
    }

    /**
     * A null option name returns null without a map lookup.
     */
    fun getOption(optionName: String?): String? {
        return if (optionName == null) null else options[optionName]
    }

    companion object {
        const val NAME_TEST = "Test"
        const val NAME_DEV = "Development"
        const val NAME_STAGE = "Stage"
        const val NAME_PROD = "Production"
    }
}
