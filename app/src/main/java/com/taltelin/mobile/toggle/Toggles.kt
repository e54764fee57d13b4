package com.taltelin.mobile.toggle

import com.taltelin.mobile.configuration.ConfigurationComponent

import javax.inject.Inject

/**
 * Enables querying various toggle values
 */
class Toggles @Inject constructor(private val configurationComponent: ConfigurationComponent) {

    /**
     * Queries for a toggle's state and value.
     * @param toggle the toggle you are interested in
     * @return [ToggleData] object which contains a boolean and a string.
     * The boolean is for whether the toggle is on or off
     * The string is the toggle's value, if any
     */
    operator fun get(toggle: Toggle): ToggleData = when (toggle) {
        is ConfigurationToggle -> {
            // Both fields come from the same ConfigurationComponent. Any other Toggle falls to the
            // else branch and reads as disabled with a null value.
            ToggleData(
                isEnabled = toggle.isEnabled(configurationComponent),
                value = toggle.getValue(configurationComponent)
            )
        }
        else -> ToggleData(false, null)
    }
}
