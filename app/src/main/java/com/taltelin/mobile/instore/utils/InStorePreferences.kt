/*
 * Keeps in-store mode state in the preferences manager reached through TaltelinContext; each
 * property reads its key on every get and writes it on every set, so this object holds no copy of
 * its own. Some keys are inline literals and the rest are companion constants. The clear methods
 * remove keys in groups: session state, the user-disabled pair, or both for sign-out.
 */
package com.taltelin.mobile.instore.utils

import com.taltelin.mobile.context.TaltelinContext

import javax.inject.Inject

class InStorePreferences @Inject constructor(
    private val taltelinContext: TaltelinContext
) {

    /**
     * Reads false when the key is absent, including after clearInStoreSessionPrefs removes it.
     */
    var isInStore: Boolean
        get() = taltelinContext.preferencesManager.getBoolean("IN_STORE_ACTIVE", false)
        set(inStore) = taltelinContext.preferencesManager.setBoolean(
            "IN_STORE_ACTIVE",
            inStore
        )

    /**
     * No clear method here removes this key, so it outlives sign-out clearing.
     */
    var isSbgActive: Boolean
        get() = taltelinContext.preferencesManager.getBoolean("SBG_ACTIVE", false)
        set(inStore) = taltelinContext.preferencesManager.setBoolean(
            "SBG_ACTIVE",
            inStore
        )

    /**
     * Reads 0 when unset or after clearInStoreSessionPrefs.
     */
    var inStoreStartExperation: Long
        get() = taltelinContext.preferencesManager.getLong(PREFERENCE_IN_STORE_EXPIRATION_TIME, 0)
        set(time) = taltelinContext.preferencesManager.setLong(
            PREFERENCE_IN_STORE_EXPIRATION_TIME,
            time
        )

    /**
     * Reads 0 when unset; cleared together with hasUserExitedInStore.
     */
    var inStoreUserDisabledExipration: Long
        get() = taltelinContext.preferencesManager.getLong(PREFERENCE_IN_STORE_USER_DISABLED_EXPIRATION, 0)
        set(time) = taltelinContext.preferencesManager.setLong(
            PREFERENCE_IN_STORE_USER_DISABLED_EXPIRATION,
            time
        )

    /**
     * Null when nothing is saved or after clearSavedModality.
     */
    var userPreferredModalityId: String?
        get() = taltelinContext.preferencesManager.getString(
            PREFERENCE_IN_STORE_MODLALITY_ID, null
        )
        set(modality) = taltelinContext.preferencesManager.setString(
            PREFERENCE_IN_STORE_MODLALITY_ID,
            modality
        )

    /**
     * Defaults to 1, not 0, when unset or after the session keys are cleared.
     */
    var shoppingListPositionInPopup: Int
        get() = taltelinContext.preferencesManager.getInteger(PREFERENCE_IN_STORE_LIST_POSITION, 1)
        set(position) = taltelinContext.preferencesManager.setInteger(
            PREFERENCE_IN_STORE_LIST_POSITION,
            position
        )

    var hasUserExitedInStore: Boolean
        get() = taltelinContext.preferencesManager.getBoolean(PREFERENCE_HAS_USER_EXITED_IN_STORE, false)
        set(userExited) = taltelinContext.preferencesManager.setBoolean(
            PREFERENCE_HAS_USER_EXITED_IN_STORE,
            userExited
        )

    /**
     * Reads an empty string when unset.
     */
    var listCompletionShownSessionId: String
        get() = taltelinContext.preferencesManager.getString(
            PREFERENCE_LIST_COMPLETION_SHOWN_SESSIONID, ""
        )
        set(position) = taltelinContext.preferencesManager.setString(
            PREFERENCE_LIST_COMPLETION_SHOWN_SESSIONID,
            position
        )

    fun clearSavedModality() {
        taltelinContext.preferencesManager.remove(PREFERENCE_IN_STORE_MODLALITY_ID)
    }

    /**
     * Leaves SBG_ACTIVE, the saved modality and the user-disabled keys in place.
     */
    fun clearInStoreSessionPrefs() {
        taltelinContext.preferencesManager.remove("IN_STORE_ACTIVE")
        taltelinContext.preferencesManager.remove(PREFERENCE_IN_STORE_LIST_POSITION)
        taltelinContext.preferencesManager.remove(PREFERENCE_LIST_COMPLETION_SHOWN_SESSIONID)
        taltelinContext.preferencesManager.remove(PREFERENCE_IN_STORE_EXPIRATION_TIME)
    }

    fun clearInStoreUserDisabledExpirationPref() {
        taltelinContext.preferencesManager.remove(PREFERENCE_IN_STORE_USER_DISABLED_EXPIRATION)
        taltelinContext.preferencesManager.remove(PREFERENCE_HAS_USER_EXITED_IN_STORE)
    }

    /**
     * Runs both clears; the saved modality and SBG_ACTIVE still remain.
     */
    fun clearInStoreSessionPrefsSignOut() {
        clearInStoreSessionPrefs()
        clearInStoreUserDisabledExpirationPref()
    }

    /**
     * Preference key names; changing one makes earlier stored values unreachable under the new
     * name.
     */
    companion object {
        const val PREFERENCE_IN_STORE_USER_DISABLED_EXPIRATION =
            "inStoreUserDisabledExpiration"
        const val PREFERENCE_IN_STORE_MODLALITY_ID = "instore_user_modality_id"
        const val PREFERENCE_LIST_COMPLETION_SHOWN_SESSIONID =
            "instore_list_completion_seen"
        const val PREFERENCE_IN_STORE_LIST_POSITION = "listpositioninpopup"
        const val PREFERENCE_HAS_USER_EXITED_IN_STORE = "instore_user_exited"
        const val PREFERENCE_IN_STORE_EXPIRATION_TIME = "instore_mode_expiration"
    }
}
