/*
 * Contract for remembering whether the rewards welcome screen still needs showing, with the shared
 * preference key.
 */
package com.taltelin.mobile.rewards.util

interface RewardsPreferences {
    fun shouldShowWelcomeScreen(): Boolean
    fun markWelcomeScreenSeen()

    companion object {
        const val PREFERENCES_SHOULD_SHOW_WELCOME_SCREEN: String =
            "preferences_should_show_welcome_screen"
    }
}
