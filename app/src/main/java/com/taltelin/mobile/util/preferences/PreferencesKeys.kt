package com.taltelin.mobile.util.preferences

/**
 * Contains the common SharedPreference keys that are used to store various application states
 *
 */
object PreferencesKeys {

    /**
     * Stores the current state of the in Store Experience
     */
    const val PREFERENCE_IS_IN_STORE_ACTIVE: String = "IN_STORE_ACTIVE"

    /**
     * Stores the current state of the SBG Experience
     */
    const val PREFERENCE_IS_SBG_ACTIVE: String = "SBG_ACTIVE"
}
