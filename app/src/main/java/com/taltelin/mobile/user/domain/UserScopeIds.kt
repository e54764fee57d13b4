package com.taltelin.mobile.user.domain

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import java.util.UUID
import javax.inject.Inject

/**
 * Maintains and manages user scopes. This class allows us to have a common way to track different
 * scopes.
 *
 * There are two scopes for now. One of them is the login GUID, which only exists while the user is
 * authenticated. The other is the session GUID, which is kept regardless of the login state.
 *
 *
 * Each GUID is created on first use and stored in the shared preferences until it is explicitly
 * cleared.
 */
class UserScopeIds
/**
 * Dependencies come from injection. The login and session GUIDs themselves are kept in
 * preferences, not in this object, so every instance shares the same stored values.
 */
@Inject
constructor(
    private val preferencesManager: TaltelinPreferencesManager,
    private val userManagerComponent: TaltelinUserManagerComponent,
) {
    @Suppress("DEPRECATION")
    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "TaltelinContext is deprecated, prefer the primary constructor instead",
        replaceWith =
            ReplaceWith(
                expression = "UserScopeIds(preferencesManager, userManagerComponent)",
            ),
    )
    // The preferences manager and user manager component are looked up from the context once, at
    // construction.
    constructor(kontext: TaltelinContext) : this(
        preferencesManager = kontext.preferencesManager,
        userManagerComponent = kontext.getComponent(TaltelinUserManagerComponent::class.java),
    )

    /**
     * Gets the USER_LOGIN_GUID.
     *
     * If the user is not logged in, returns `null`
     *
     * @return The USER_LOGIN_GUID or `null` if the user is not logged in.
     */
    val userLoginGuid: String? get() =
        if (userManagerComponent.isAuthenticated) {
            // An empty stored value counts as no value and is replaced by a fresh random UUID.
            loadOrCreateDesiredUserGuid(PREF_USER_LOGIN_GUID)
        } else {
            // This getter also deletes the stored login GUID while signed out, so the next sign-in
            // gets a new GUID instead of reusing the old one.
            clearUserLoginGuid()
            null
        }

    /**
     * Gets the USER_SESSION_GUID.
     *
     * If the user is not logged in, don't return the user login guid.
     *
     * @return The USER_SESSION_GUID.
     */
    val userSessionGuid: String get() = loadOrCreateDesiredUserGuid(PREF_USER_SESSION_GUID)

    /** Clears the USER_LOGIN_GUID. */
    fun clearUserLoginGuid() {
        preferencesManager.remove(PREF_USER_LOGIN_GUID)
    }

    /** Clears the USER_SESSION_GUID. */
    fun clearUserSessionGuid() {
        // Logging out never calls this; the session GUID is removed only by an explicit call.
        preferencesManager.remove(PREF_USER_SESSION_GUID)
    }

    /**
     * Loads the GUID with the given pref key. If it does not exist creates a new one and saves it to
     * the pref.
     *
     * @param prefKey The key in the preference manager.
     * @return The user GUID.
     */
    private fun loadOrCreateDesiredUserGuid(prefKey: String): String =
        preferencesManager.getString(prefKey).takeIf { it.isNotEmpty() } ?: createDesiredUserGuid(prefKey)

    /**
     * Creates the GUID with the given pref key. Creates a new one and saves it to the pref.
     *
     * @param prefKey The key in the preference manager.
     * @return The user GUID.
     */
    private fun createDesiredUserGuid(prefKey: String): String =
        UUID
            .randomUUID()
            .toString()
            .also {
                // The value is written before it is returned, so later calls read the same GUID
                // back instead of creating another.
                preferencesManager.setString(prefKey, it)
            }

    companion object {
        /**
         * These strings are the stored preference keys. Renaming one abandons the saved value and
         * hands out a new GUID on the next read.
         */
        private const val PREF_USER_LOGIN_GUID = "com.taltelin.mobile.user_login_guid"
        private const val PREF_USER_SESSION_GUID = "com.taltelin.mobile.user_session_guid"
    }
}
