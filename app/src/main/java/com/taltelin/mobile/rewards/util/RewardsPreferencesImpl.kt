/*
 * Keeps the welcome-screen flag in the context's preferences manager under the key shared through
 * RewardsPreferences.
 */
package com.taltelin.mobile.rewards.util

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.rewards.util.RewardsPreferences.Companion.PREFERENCES_SHOULD_SHOW_WELCOME_SCREEN

class RewardsPreferencesImpl(
    private val taltelinContext: TaltelinContext
) : RewardsPreferences {
    /**
     * Defaults to true, so with no stored value the screen shows. markWelcomeScreenSeen writes
     * false, and nothing here sets it back to true.
     */
    override fun shouldShowWelcomeScreen(): Boolean {
        return taltelinContext.preferencesManager.getBoolean(PREFERENCES_SHOULD_SHOW_WELCOME_SCREEN,
            true)
    }

    override fun markWelcomeScreenSeen() {
        taltelinContext.preferencesManager.setBoolean(PREFERENCES_SHOULD_SHOW_WELCOME_SCREEN, false)
    }
}
