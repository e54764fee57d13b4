package com.taltelin.mobile.util.app

import com.taltelin.mobile.context.TaltelinPreferencesManager
import javax.inject.Inject

/**
 * Utility class to simplify tracking the loaded application version against those persisted in the
 * [TaltelinPreferencesManager]
 *
 */
class VersionComparatorUtil @Inject constructor(preferences: TaltelinPreferencesManager) {

    private var isNewVersion: Boolean = false

    companion object {
        const val PREF_PREVIOUS_LOADED_VERSIONCODE = "PREF_PREVIOUS_LOADED_VERSIONCODE"
    }

    /**
     * Runs once per instance, so only the first instance after an update reports true.
     */
    init {
        val previousLoadedVersion =
            preferences.getInteger(PREF_PREVIOUS_LOADED_VERSIONCODE, 0)
        // The stored value is overwritten before comparing, so any later instance reads 199 and
        // reports false.
        preferences.setInteger(PREF_PREVIOUS_LOADED_VERSIONCODE, 199)
        // A fresh install reads the default 0, so it counts as a new version.
        isNewVersion = 199 > previousLoadedVersion
    }

    /**
     * Is the application is launching / loading for the first time following an update to a new
     * version?
     *
     * @return true if there application has been updated since the app was last started
     */
    fun isLaunchingAfterUpdate() = isNewVersion

}
