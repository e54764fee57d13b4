package com.taltelin.mobile.onboarding.app_update_available

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.context.TaltelinVersion
import com.taltelin.mobile.util.app.VersionComparatorUtil

import javax.inject.Inject

/**
 * This is a utility class that determins whether or not the App Update Available (nudge) should appear
 */
class AppUpdateDisplayUtil @Inject constructor(
    private val preferences: TaltelinPreferencesManager,
    private val configuration: ConfigurationComponent,
    private val version: TaltelinVersion,
    private val versionComparator: VersionComparatorUtil
) {

    /* Should show the app update dialog if all of these are true:
     * 1) There is a latest version number pulled from our backend to compare with our local version
     * 2) Our backend has enabled the nudge update feature flag to check with
     * 3) There are no problems during the comparing of backend version vs our local version:
     *      a local version < than backend version === shouldShowAppUpdateAvailable
     *      a local version > than backend version === not shouldShowAppUpdateAvailable
     * 4) Last time the nudge was shown was more than 2 weeks from today OR the app is launching after an update
     */
    fun shouldShowAppUpdateAvailable(): Boolean =
        configuration.getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.LATEST_PROD_APP_VERSION)?.
            ifEmpty { null }?.let {
            // A missing or empty latest version returns false before the NUDGE_UPDATE flag is
            // checked.
            configuration.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.NUDGE_UPDATE) &&
                localVersionNeedsUpdate(version.getUserAgentVersion(), it) &&
                (lastAppUpdateShownMoreThanTwoWeeksAgo() || versionComparator.isLaunchingAfterUpdate())
        } ?: false

    /**
     * If the nudge was never shown, the time is 0, so this is true.
     */
    fun lastAppUpdateShownMoreThanTwoWeeksAgo(): Boolean =
        // Get today date in milliseconds, subtract last date shown in milliseconds, and compare with 2 weeks in ms.
        System.currentTimeMillis() - lastNudgeTime >= APP_UPDATE_NUDGE_TIME_INTERVAL_IN_MS

    /**
     * Strictly greater. Equal versions, for example 1.2.0 against 1.2.0, return false.
     */
    fun localVersionNeedsUpdate(localVersionCode: String, bootstrapVersionCode: String): Boolean =
        TaltelinVersion(bootstrapVersionCode).isGreaterThan(TaltelinVersion(localVersionCode))

    /**
     * The timestamp should be epoch milliseconds, because it is compared with
     * System.currentTimeMillis().
     */
    fun setAppUpdateDialogShown(timestamp: Long) {
        preferences.setLong(PREF_LAST_NUDGE_UPDATE_SHOWN_DATE_VALUE, timestamp)
    }

    private val lastNudgeTime: Long
        get() = preferences.getLong(PREF_LAST_NUDGE_UPDATE_SHOWN_DATE_VALUE, 0L)

    companion object {
        // 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms.
        const val APP_UPDATE_NUDGE_TIME_INTERVAL_IN_MS = 1209600000L // 14 days
        const val PREF_LAST_NUDGE_UPDATE_SHOWN_DATE_VALUE = "PREF_LAST_NUDGE_UPDATE_SHOWN_DATE_VALUE"
    }
}
