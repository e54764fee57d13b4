package com.taltelin.mobile.onboarding.model

import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext

/**
 * Represents a topic of onboarding, and handles its enabled state
 */
abstract class OnBoardingTopic(
    val taltelinContext: TaltelinContext,
    val configurationComponent: ConfigurationComponent
) {

    /**
     * bannerKey may be null, so implementations must still return a usable key in that case.
     */
    protected abstract fun getKey(bannerKey: String?): String
    protected abstract fun checkToggles(): Boolean

    abstract fun getPages(): List<Int>

    /**
     * @return whether or not this item is enabled
     */
    val isEnabled: Boolean
        get() = !isPreferenceSet(getKey(taltelinContext.banner.bannerKey)) &&
            checkToggles()

    // Sets the preference value for this topic's key
    fun setPreference(value: Boolean) {
        // Storing false makes the topic eligible again, subject to checkToggles().
        taltelinContext.preferencesManager.setBoolean(
            getKey(taltelinContext.banner.bannerKey),
            value
        )
    }

    // Checks if the given key has been set
    private fun isPreferenceSet(key: String): Boolean {
        // An unset key reads as false, so a topic stays enabled (toggles permitting) until
        // setPreference(true) is stored.
        return taltelinContext.preferencesManager.getBoolean(key, false)
    }
}
