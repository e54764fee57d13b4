package com.taltelin.mobile.toggle

import com.taltelin.mobile.configuration.ConfigurationComponent

/**
 * A [Toggle] read from the app's configuration: whether it is on and its value, if it has one.
 */
interface ConfigurationToggle : Toggle {
    fun isEnabled(configurationComponent: ConfigurationComponent): Boolean

    fun getValue(configurationComponent: ConfigurationComponent): String?
}
