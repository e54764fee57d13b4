package com.taltelin.mobile.settings

import com.taltelin.mobile.context.TaltelinContext

object DarkModeUtil {
    private const val PREFERENCE_MODE_NIGHT = "MODE_NIGHT"
    /**
     * -100 matches none of the four modes handled in SettingsFragment.setDarkModeSetting, so no
     * radio button is checked until the user picks a mode.
     */
    private const val MODE_NIGHT_NONE = -100

    /** Persist the night mode preference
     * @param nightMode Int for night mode
     */
    fun setPreferenceNightMode(taltelinContext: TaltelinContext, nightMode: Int) {
        taltelinContext.preferencesManager.setInteger(
            PREFERENCE_MODE_NIGHT,
            nightMode
        )
    }
    /** Retrieves the user set night mode setting
     * @return Persisted night mode int
     */
    fun getPreferenceNightMode(taltelinContext: TaltelinContext): Int {
        return taltelinContext.preferencesManager.getInteger(
            PREFERENCE_MODE_NIGHT,
            MODE_NIGHT_NONE
        )
    }
}
