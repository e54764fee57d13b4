/*
 * Keeps the state of one in-store shopping session in TaltelinPreferencesManager under the keys
 * below: a random session id and store, flags the user has confirmed, the session configuration, a
 * JSON audit record and a JSON payment confirmation. createNewShoppingSession clears the previous
 * session's keys before writing a new id, so the audit cache and the store and lite confirmation
 * flags start empty. Configuration values are written together by setCurrentSessionConfigurations
 * and removed together by clearCurrentSessionConfirmation, which also drops the stored payment
 * confirmation. Reads fall back to false, NONE or a default string when a key is absent.
 */
package com.taltelin.mobile.esbg.utils

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.esbg.model.data.SbgCurrentSessionConfirmInfoModel
import com.taltelin.mobile.store.domain.EsbgAudit
import com.taltelin.mobile.store.domain.EsbgConfiguration
import com.taltelin.mobile.store.domain.EsbgVersion
import com.taltelin.mobile.store.domain.ScaleType
import com.taltelin.mobile.util.json.JsonHelper
import com.taltelin.mobile.util.time.DateTimeUtil
import java.util.UUID
import javax.inject.Inject

class SbgCurrentSessionPreferences @Inject constructor(
    private val preferencesManager: TaltelinPreferencesManager,
    private val configurationComponent: ConfigurationComponent
    ) {

    companion object {
        const val PREFERENCE_IN_STORE_SBG_ON_BOARDING_SHOWN_STATUS = "instore_sbg_on_boarding_shown_key"
        const val PREFERENCE_IN_STORE_SBG_PAYMENT_CONFIRMED_STATE = "instore_sbg_payment_confirm_state"
        const val PREFERENCE_CURRENT_SBG_SESSION_PAID_CONFIRM_KEY = "current_sbg_session_paid_confirm_key"
        /**
         * 3600000 = 60 * 60 * 1000, the window used by isRecentPaymentSummaryWithInTimeLine.
         */
        const val ONE_HOUR_IN_MILLISECONDS: Int = 3600000
        const val PREFERENCE_SCAN_BAG_GO_TERMS_AND_CONDITIONS_STATE = "sbg_terms_and_conditions_state"
        const val CURRENT_SESSION_STORE = "esbg_session_store"
        const val CURRENT_SESSION_ID_KEY = "esbg_session_id"
        const val CURRENT_SESSION_AUDIT_CACHE_KEY = "SBG_AUDIT_CACHE"
        const val CURRENT_SESSION_CONFIRMED_LITE_WARNING = "sbg_current_session_confirmed_lite_warning"
        const val CURRENT_SESSION_CONFIRMED_STORE = "sbg_current_session_confirmed_store"
        const val CURRENT_SESSION_ASS_APP_AVAILABLE = "sbg_current_session_ass_app_available"
        const val CURRENT_SESSION_DEDICATED_LANE = "sbg_current_session_dedicated_lane"
        const val CURRENT_SESSION_VERSION = "sbg_current_session_version"
        const val CURRENT_SESSION_SCALE_TYPE = "sbg_current_session_scale_type"
        /**
         * Default for absent string keys; doesShoppingSessionIdExist tests presence directly
         * instead of relying on this value.
         */
        private const val EMPTY_STRING = ""
    }

    fun setOnBoardingModalShown(isShown: Boolean) {
        preferencesManager.setBoolean(PREFERENCE_IN_STORE_SBG_ON_BOARDING_SHOWN_STATUS, isShown)
    }

    fun isOnBoardingModalShown(): Boolean {
        return preferencesManager.getBoolean(PREFERENCE_IN_STORE_SBG_ON_BOARDING_SHOWN_STATUS, false)
    }

    /**
     * True only when a payment confirmation is stored and its sbgConfirmationTime is less than one
     * hour before now.
     */
    fun isRecentPaymentSummaryAvailable(): Boolean {
        return isRecentPaymentSummaryWithInTimeLine()
    }

    fun setHasStoreBeenConfirmed(isShown: Boolean) {
        preferencesManager.setBoolean(CURRENT_SESSION_CONFIRMED_STORE, isShown)
    }

    fun getHasStoreBeenConfirmed(): Boolean {
        return preferencesManager.getBoolean(CURRENT_SESSION_CONFIRMED_STORE, false)
    }

    /**
     * Returns the default when no session was created; doesShoppingSessionIdExist tells the two
     * cases apart.
     */
    fun getShoppingSessionId(): String {
        return preferencesManager.getString(CURRENT_SESSION_ID_KEY, EMPTY_STRING)
    }

    fun doesShoppingSessionIdExist(): Boolean {
        return doesKeyExist(CURRENT_SESSION_ID_KEY)
    }

    fun createNewShoppingSession(storeId: String?) {
        // Clearing first removes the previous store, id, audit cache and store and lite
        // confirmations; configuration keys and the payment confirmation stay until
        // clearCurrentSessionConfirmation.
        clearSBGShoppingSessionData()
        // Each call writes a fresh random UUID string, so each new session gets its own id.
        preferencesManager.setString(CURRENT_SESSION_ID_KEY, UUID.randomUUID().toString())
        // A null storeId leaves the store key removed, so getCurrentShoppingSessionStore returns
        // the default until setCurrentShoppingSessionStore is called.
        storeId?.let {
            setCurrentShoppingSessionStore(it)
        }
    }

    fun setCurrentShoppingSessionStore(storeId: String) {
        preferencesManager.setString(CURRENT_SESSION_STORE, storeId)
    }

    fun getCurrentShoppingSessionStore(): String {
        return preferencesManager.getString(CURRENT_SESSION_STORE, EMPTY_STRING)
    }

    fun setHasLiteMessageBeenConfirmed(isShown: Boolean) {
        preferencesManager.setBoolean(CURRENT_SESSION_CONFIRMED_LITE_WARNING, isShown)
    }

    fun getHasLiteMessageBeenConfirmed(): Boolean {
        return preferencesManager.getBoolean(CURRENT_SESSION_CONFIRMED_LITE_WARNING, false)
    }

    fun setTermsAndConditionsShown(isShown: Boolean) {
        preferencesManager.setBoolean(PREFERENCE_SCAN_BAG_GO_TERMS_AND_CONDITIONS_STATE, isShown)
    }

    fun isTermsAndConditionsShown(): Boolean {
        return preferencesManager.getBoolean(PREFERENCE_SCAN_BAG_GO_TERMS_AND_CONDITIONS_STATE, false)
    }

    /**
     * Stored as toString(); getCurrentSessionVersion reads it back with EsbgVersion.byValue, so
     * the two forms must match.
     */
    fun setCurrentSessionVersion(esbgVersion: EsbgVersion) {
        preferencesManager.setString(CURRENT_SESSION_VERSION, esbgVersion.toString())
    }

    /**
     * An absent key is read as NONE's string, so an unset session yields whatever byValue returns
     * for NONE.
     */
    fun getCurrentSessionVersion(): EsbgVersion {
        return EsbgVersion.byValue(preferencesManager.getString(CURRENT_SESSION_VERSION, EsbgVersion.NONE.toString()))
    }

    fun setCurrentSessionScaleType(scaleType: ScaleType) {
        preferencesManager.setString(CURRENT_SESSION_SCALE_TYPE, scaleType.toString())
    }

    /**
     * Same round trip as the version: toString on write, ScaleType.byValue on read, NONE's string
     * when absent.
     */
    fun getCurrentSessionScaleType(): ScaleType {
        return ScaleType.byValue(preferencesManager.getString(CURRENT_SESSION_SCALE_TYPE, ScaleType.NONE.toString()))
    }

    fun setCurrentSessionAssociateApp(available: Boolean) {
        preferencesManager.setBoolean(CURRENT_SESSION_ASS_APP_AVAILABLE, available)
    }

    fun getCurrentSessionAssociateApp(): Boolean {
        return preferencesManager.getBoolean(CURRENT_SESSION_ASS_APP_AVAILABLE, false)
    }

    fun setCurrentSessionDedicatedLane(available: Boolean) {
        preferencesManager.setBoolean(CURRENT_SESSION_DEDICATED_LANE, available)
    }

    fun getCurrentSessionDedicatedLane(): Boolean {
        return preferencesManager.getBoolean(CURRENT_SESSION_DEDICATED_LANE, false)
    }

    /**
     * Checks presence only: an audit counts as applied once both an id and a cached audit exist,
     * whatever the audit says; shouldAuditSession reads its content.
     */
    fun isAnAuditCheckAppliedForTheCurrentSession(): Boolean {
        return doesKeyExist(CURRENT_SESSION_ID_KEY) &&
            doesKeyExist(CURRENT_SESSION_AUDIT_CACHE_KEY)
    }

    fun setAuditCheck(audit: EsbgAudit) {
        preferencesManager.setString(CURRENT_SESSION_AUDIT_CACHE_KEY, JsonHelper.encode(audit))
    }

    /**
     * True only if the SCAN_BAG_GO_AUDIT bootstrap feature is on, an audit is cached, and its
     * parsed ovRequired is true.
     */
    fun shouldAuditSession(): Boolean {
        val bootstrapFeatureEnabled = configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.SCAN_BAG_GO_AUDIT)
        val doesKeyExist = doesKeyExist(CURRENT_SESSION_AUDIT_CACHE_KEY)
        return if (bootstrapFeatureEnabled && doesKeyExist) {
            // A null parse result falls to false through the elvis, and any exception while
            // reading or parsing is also treated as no audit.
            try {
                JsonHelper.parse(preferencesManager.getString(CURRENT_SESSION_AUDIT_CACHE_KEY), EsbgAudit::class.java)?.ovRequired ?: false
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }
    }

    /**
     * Example: a confirmation at 1,000,000 with now at 4,000,000 gives 3,000,000 < 3,600,000, so
     * true; at 4,700,000 the gap of 3,700,000 gives false. No stored confirmation gives false.
     */
    private fun isRecentPaymentSummaryWithInTimeLine(): Boolean {
        return getCurrentSessionConfirmation()
            ?.let {
                DateTimeUtil.getCurrentTimeInMillis() - it.sbgConfirmationTime < ONE_HOUR_IN_MILLISECONDS
            } ?: false
    }

    /**
     * Overwrites any earlier confirmation; createNewShoppingSession leaves this key, so only
     * clearCurrentSessionConfirmation removes it.
     */
    fun saveCurrentSessionConfirmation(currentInformation: SbgCurrentSessionConfirmInfoModel) {
        val json = JsonHelper.encode(currentInformation)
        preferencesManager.setString(PREFERENCE_CURRENT_SBG_SESSION_PAID_CONFIRM_KEY, json)
    }

    /**
     * Returns whatever JsonHelper.parse yields for the stored JSON; a null result makes
     * isRecentPaymentSummaryAvailable return false.
     */
    fun getCurrentSessionConfirmation(): SbgCurrentSessionConfirmInfoModel? {
        return JsonHelper.parse(preferencesManager.getString(PREFERENCE_CURRENT_SBG_SESSION_PAID_CONFIRM_KEY), SbgCurrentSessionConfirmInfoModel::class.java)
    }

    /**
     * Writes the four configuration values read back by the getters above;
     * clearCurrentSessionConfirmation removes all four.
     */
    fun setCurrentSessionConfigurations(esbgConfiguration: EsbgConfiguration) {
        setCurrentSessionAssociateApp(esbgConfiguration.associateAppAvailable)
        setCurrentSessionDedicatedLane(esbgConfiguration.hasDedicatedLane)
        setCurrentSessionVersion(esbgConfiguration.esbgVersion)
        setCurrentSessionScaleType(esbgConfiguration.weightScaleType)
    }

    /**
     * Also removes the confirmed store and lite warning flags, which clearSBGShoppingSessionData
     * clears too, so either call resets them.
     */
    fun clearCurrentSessionConfirmation() {
        removePreferences(
            PREFERENCE_CURRENT_SBG_SESSION_PAID_CONFIRM_KEY,
            PREFERENCE_IN_STORE_SBG_PAYMENT_CONFIRMED_STATE,
            CURRENT_SESSION_VERSION,
            CURRENT_SESSION_ASS_APP_AVAILABLE,
            CURRENT_SESSION_SCALE_TYPE,
            CURRENT_SESSION_DEDICATED_LANE,
            CURRENT_SESSION_CONFIRMED_STORE,
            CURRENT_SESSION_CONFIRMED_LITE_WARNING
        )
    }

    /**
     * Removes each given key in turn; with no keys nothing is removed.
     */
    private fun removePreferences(vararg keys: String) {
        keys.forEach(preferencesManager::remove)
    }

    /**
     * Without CURRENT_SESSION_ID_KEY, both doesShoppingSessionIdExist and
     * isAnAuditCheckAppliedForTheCurrentSession return false afterwards.
     */
    fun clearSBGShoppingSessionData() {
        removePreferences(
            CURRENT_SESSION_STORE,
            CURRENT_SESSION_ID_KEY,
            CURRENT_SESSION_AUDIT_CACHE_KEY,
            CURRENT_SESSION_CONFIRMED_LITE_WARNING,
            CURRENT_SESSION_CONFIRMED_STORE
        )
    }

    private fun doesKeyExist(key: String) = preferencesManager.exists(key)
}
