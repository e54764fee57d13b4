package com.taltelin.mobile.instore.utils

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.esbg.utils.SbgCurrentSessionPreferences
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import java.util.Calendar

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Switcher for features of In Store mode.
 */
@Singleton
class InStoreSwitcher @Inject constructor(
    private val configurationComponent: ConfigurationComponent,
    private val inStorePreferences: InStorePreferences,
    private val sbgCurrentSessionPreferences: SbgCurrentSessionPreferences,
    private val userComponent: TaltelinUserManagerComponent
) {
    /**
     * Holds if SBG available for the user
     * and the user selected modality icon
     */
    var isSbgAvailable: Pair<Boolean, Modality?> = Pair(false, null)

    @JvmName("isSbgAvailableNow")
    fun isSbgAvailable(): Pair<Boolean, Modality?> = isSbgAvailable

    /**
     * Every new instance starts with In Store mode off and no user exit in force. The other
     * session keys and the SBG confirmation survive because the stop passes false.
     */
    init {
        resetInStoreSettings()
        isSbgAvailable = Pair(false, null)
    }

    /**
     * Reset all settings regarding In Store mode.
     */
    private fun resetInStoreSettings() {
        // False keeps the session preferences and the SBG session confirmation.
        stopInStoreMode(false)
        isSbgAvailable = Pair(false, null)
        inStorePreferences.clearInStoreUserDisabledExpirationPref()
    }

    /**
     * Switcher method for SBG icon on Bottom Navigation.
     * There are three conditions to be verified:
     * 1. User must be logged in
     * 2. SBG feature must be enabled
     * 3. SBG must be available for the user
     * @return true if the conditions are met, or false otherwise
     */
    fun shouldShowSBGOnBottomNavigation(): Boolean {
        return userComponent.isAuthenticated() &&
            configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.SCAN_BAG_GO_PRIMARY_NAV)
            && isSbgAvailable.first
    }

    /**
     * In store exit minutes, taken from the feature toggle or the default value.
     */
    private fun getExitInStoreDurationMinutes(): Int {
        val inStoreReEnterInMinutes = configurationComponent.getFeatureToggleValue(
            FeatureSet.FeatureToggle.FEATURE_TOGGLE_IN_STORE_REENTER_MINUTES
        )
        // With no toggle value, the duration falls back to 60 minutes.
        return if (inStoreReEnterInMinutes != null)
            inStoreReEnterInMinutes.toInt()
        else
            IN_STORE_DURATION_MINUTE_DEFAULT
    }

    /**
     * Whether the user has exited In Store mode and the exit period
     * hasn't expired yet.
     */
    fun inStoreUserDisabled(): Boolean {
        // The comparison is strict, and with 0 stored it is always false.
        val now = Calendar.getInstance()
        return now.timeInMillis < inStorePreferences.inStoreUserDisabledExipration
    }

    /**
     * With nothing stored (0), any present time is later, so this returns true.
     */
    fun hasInStoreExpired(): Boolean {
        val now = Calendar.getInstance()
        return now.timeInMillis > inStorePreferences.inStoreStartExperation
    }

    /**
     * Switcher for enabling or disabling SBG Eggplant integration.
     * @return true if the Eggplant integration should be used, or false otherwise
     */
    fun isEggPlantEnabled(): Boolean {
        return configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.InStore_Eggplant_Android)
    }

    fun isInStore(): Boolean = inStorePreferences.isInStore

    fun isTaltelinPayEnabled() = configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.TALTELIN_PAY)

    /**
     * The previous exit is cleared first so that inStoreUserDisabled() is false during the new
     * session.
     */
    fun startInStoreMode() {
        inStorePreferences.clearInStoreUserDisabledExpirationPref()
        inStorePreferences.isInStore = true
        inStorePreferences.inStoreStartExperation = getExpirationTimeStamp()
    }

    /**
     * The default of true also clears the session preferences and the SBG session confirmation.
     */
    fun stopInStoreMode(clearPreferences: Boolean = true) {
        inStorePreferences.isInStore = false
        if (clearPreferences) {
            clearInStoreSessionPrefs()
            // Clear the current SBG session confirmation
            sbgCurrentSessionPreferences.clearCurrentSessionConfirmation()
        }
    }

    /**
     * The exit window uses the same duration as a session, for example 60 minutes gives now +
     * 3,600,000 ms. stopInStoreMode never removes the exit keys.
     */
    fun userExitInStoreMode(clearPreferences: Boolean = true) {
        inStorePreferences.inStoreUserDisabledExipration = getExpirationTimeStamp()
        inStorePreferences.hasUserExitedInStore = true
        stopInStoreMode(clearPreferences)
    }

    fun hasUserManuallyExited(): Boolean {
        return inStorePreferences.hasUserExitedInStore
    }

    fun clearInStoreSessionPrefs() {
        inStorePreferences.clearInStoreSessionPrefs()
    }

    private fun getExpirationTimeStamp(): Long {
        val cal = Calendar.getInstance()
        // The product is computed as Int before it is added to a Long, so it stays exact only up
        // to 35,791 minutes.
        return cal.timeInMillis + getExitInStoreDurationMinutes() * 60 * 1000
    }

    companion object {
        private const val IN_STORE_DURATION_MINUTE_DEFAULT = 60
    }
}
