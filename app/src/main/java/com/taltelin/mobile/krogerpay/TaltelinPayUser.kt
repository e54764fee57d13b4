/*
 * Keeps the current customer's pay PIN, fingerprint opt-out and feedback-prompt flags, taking the
 * user id from the active customer profile and persisting everything through the preferences
 * manager. PINs are stored as SHA-256 hashes under a key that is itself a hash of a prefix plus
 * the user id, so each profile gets its own entry. Resetting writes the hash of RESET_PIN as a
 * marker that needsToSetupPin detects. Feedback visibility rests on two stored epoch-millisecond
 * deadlines, where 0 means unset, with durations taken from feature toggles.
 */
package com.taltelin.mobile.krogerpay

import androidx.annotation.VisibleForTesting

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.util.StringUtil
import com.taltelin.mobile.util.StringUtilKt

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TaltelinPayUser @Inject constructor(
    private val preferences: TaltelinPreferencesManager,
    private val customerProfileRepository: CustomerProfileRepository,
    private val fingerprintSignInManager: FingerprintSigninManager,
    private val configurationComponent: ConfigurationComponent
) {

    companion object {
        const val TALTELIN_PAY_PIN_PREF = "TALTELIN_PAY_PIN"
        const val HASH_TYPE = "SHA-256"
        const val FINGERPRINT_ENROLLMENT_DECLINED_PREF = "taltelin_pay_fingerprint_enrollment_declined"
        const val KP_HAS_SEEN_HELP_BOX = "kp_has_seen_help_box"
        const val KP_HAS_SEEN_FEEDBACK_EXPIRATION = "kp_has_seen_feedback_expiration"
        const val KP_AUTO_HIDE_FEEDBACK_EXPIRATION = "kp_auto_hide_feedback_expiration"
        const val KP_HAS_SEEN_VOICE_DIALOG = "kp_has_seen_voice_dialog"
        const val RESET_PIN = "reset_pin"
    }

    /**
     * Held only in memory on this singleton, not in preferences; changed solely by
     * incrementPinAttemptCount, resetPinAttemptCount and resetPin.
     */
    var pinAttempts: Int = 0
        private set
    val id: String?
        get() = customerProfileRepository.getActiveProfile()?.userId
    /**
     * True only when an active profile exists and its loyalty card number is non-empty; a missing
     * profile or a null card both give false.
     */
    val isLoyal: Boolean
        get() = !customerProfileRepository.getActiveProfile()
            ?.loyaltyCardNumber
            .isNullOrEmpty()

    var hasSeenHelpTag: Boolean
        get() = preferences.getBoolean(KP_HAS_SEEN_HELP_BOX, false)
        set(newHasSeenHelpTag) {
            preferences.setBoolean(KP_HAS_SEEN_HELP_BOX, newHasSeenHelpTag)
        }

    var hasSeenVoiceDialog: Boolean
        get() = preferences.getBoolean(KP_HAS_SEEN_VOICE_DIALOG, false)
        set(newHasSeenVoiceInstruction) {
            preferences.setBoolean(KP_HAS_SEEN_VOICE_DIALOG, newHasSeenVoiceInstruction)
        }

    /**
     * Epoch-millisecond time before which the feedback question stays hidden; 0, the value when
     * unset or removed, means no hold.
     */
    @VisibleForTesting
    internal var kpFeedbackHideExpiration: Long
        get() = preferences.getLong(KP_HAS_SEEN_FEEDBACK_EXPIRATION, 0)
        set(newKpHideFeedbackQuestion) {
            preferences.setLong(KP_HAS_SEEN_FEEDBACK_EXPIRATION, newKpHideFeedbackQuestion)
        }

    /**
     * Epoch-millisecond deadline after which the feedback question is hidden until the key is
     * removed; 0 means the clock has not started.
     */
    private var kpAutoHideExpiration: Long
        get() = preferences.getLong(KP_AUTO_HIDE_FEEDBACK_EXPIRATION, 0)
        set(newKpHideFeedbackQuestion) {
            preferences.setLong(KP_AUTO_HIDE_FEEDBACK_EXPIRATION, newKpHideFeedbackQuestion)
        }

    fun willAutoHideFeedbackQuestion(): Boolean {
        // The 0 check stops an unset deadline from counting as passed, since any current time
        // exceeds 0.
        return kpAutoHideExpiration != 0L && System.currentTimeMillis() > kpAutoHideExpiration
    }

    // Toggle values are in minutes; defaults are in milliseconds.
    private val autoHideMillis: Long
        get() = ((configurationComponent
            .getFeatureToggleValue(FeatureSet.FeatureToggle.FEATURE_TOGGLE_KP_AUTO_HIDE_FEEDBACK_MINUTES)
            ?.toLong()
            ?.times(60))
            ?.times(1000)) ?: 691200000L

    /**
     * Converted from minutes as above, e.g. a toggle of 30 gives 30 * 60 * 1000 = 1,800,000 ms; a
     * missing toggle falls back to the literal default.
     */
    private val feedbackInteractionExpirationMillis: Long
        get() = ((configurationComponent
            .getFeatureToggleValue(FeatureSet.FeatureToggle.FEATURE_TOGGLE_KP_FEEDBACK_EXPIRATION_INTERACTION_MINUTES)
            ?.toLong()
            ?.times(60))
            ?.times(1000)) ?: 7776000000L

    private val feedbackNoInteractionExpirationMillis: Long
        get() = ((configurationComponent
            .getFeatureToggleValue(FeatureSet.FeatureToggle.FEATURE_TOGGLE_KP_FEEDBACK_EXPIRATION_NO_INTERACTION_MINUTES)
            ?.toLong()
            ?.times(60))
            ?.times(1000)) ?: 1209600000L

    /**
     * Shown only after the help tag has been seen, while the auto-hide deadline has not passed,
     * and when no hide hold is set or it has expired.
     */
    fun canShowFeedbackQuestion(): Boolean = hasSeenHelpTag &&
            !willAutoHideFeedbackQuestion() &&
            (kpFeedbackHideExpiration == 0L || System.currentTimeMillis() > kpFeedbackHideExpiration)

    /**
     * Restarts the hold from now, so each call pushes it later; user interaction picks the
     * interaction toggle duration, otherwise the no-interaction one.
     */
    fun setHasSeenFeedbackExpiration(withUserInteraction: Boolean) {
        val expiration = if (withUserInteraction) {
            feedbackInteractionExpirationMillis
        } else {
            feedbackNoInteractionExpirationMillis
        }
        kpFeedbackHideExpiration = System.currentTimeMillis() + expiration
    }

    fun setAutoHideFeedbackExpiration() {
        // Starts the auto-hide clock once; later calls keep the first deadline until
        // removeAutoHideFeedbackExpiration clears it back to 0.
        if (kpAutoHideExpiration == 0L) {
            kpAutoHideExpiration =
                System.currentTimeMillis() + autoHideMillis
        }
    }

    /**
     * After removal, reads return the default 0, which canShowFeedbackQuestion treats as no hold.
     */
    fun removeHasSeenFeedbackExpiration() {
        preferences.remove(KP_HAS_SEEN_FEEDBACK_EXPIRATION)
    }

    fun removeAutoHideFeedbackExpiration() {
        preferences.remove(KP_AUTO_HIDE_FEEDBACK_EXPIRATION)
    }

    /**
     * Setup is needed when no PIN is stored for this user or the stored hash matches the reset
     * marker written by deletePin.
     */
    fun needsToSetupPin(): Boolean {
        return isNewUser() || hasSamePin(RESET_PIN)
    }

    fun incrementPinAttemptCount() {
        pinAttempts++
    }

    fun resetPinAttemptCount() {
        pinAttempts = 0
    }

    /**
     * Returns false and stores nothing without an active profile id; otherwise saves only the hash
     * of the pin.
     */
    fun savePin(pin: String): Boolean {
        return id?.let { userId ->
            preferences.setString(getPinHashKey(userId), getPinHashValue(pin))
            true
        } ?: false
    }

    fun resetPin() {
        resetPinAttemptCount()
        deletePin()
    }

    /**
     * Returns the stored hash, not the PIN; null without an active profile.
     */
    fun getPin(): String? {
        return id?.let { userId -> preferences.getString(getPinHashKey(userId)) }
    }

    fun isNewUser(): Boolean = StringUtil.isNullOrBlank(getPin())

    /**
     * Compares the stored hash with the hash of the entered text, so the plain PIN is never read
     * back.
     */
    fun hasSamePin(enteredPin: String): Boolean =
        getPin() == StringUtilKt.hashString(HASH_TYPE, enteredPin)

    fun hasFingerprintAuthenticationEnabled(): Boolean {
        return fingerprintSignInManager.isFingerprintEnabledAndPresent &&
                !hasDeclinedFingerprintEnrollment
    }

    /**
     * Stored per user under a hashed key; with no active profile the getter reports false and the
     * setter does nothing.
     */
    var hasDeclinedFingerprintEnrollment: Boolean
        get() = id?.let { userId ->
            preferences.getBoolean(getFingerprintEnrollmentKey(userId), false)
        } ?: false

        set(fingerprintDeclined) {
            id?.let { userId ->
                preferences.setBoolean(getFingerprintEnrollmentKey(userId), fingerprintDeclined)
            }
        }

    /**
     * Overwrites instead of removing, leaving the hash of RESET_PIN so isNewUser stays false but
     * needsToSetupPin still asks for a new PIN.
     */
    private fun deletePin() {
        id?.let { userId ->
            preferences.setString(getPinHashKey(userId), getPinHashValue(RESET_PIN))
        }
    }

    /**
     * Hashing the prefix plus user id gives each profile its own key without the raw id appearing
     * in the key name.
     */
    private fun getPinHashKey(userId: String): String {
        val pinKey = "${TALTELIN_PAY_PIN_PREF}$userId"

        return StringUtilKt.hashString(HASH_TYPE, pinKey)
    }

    private fun getPinHashValue(pin: String): String {
        return StringUtilKt.hashString(HASH_TYPE, pin)
    }

    private fun getFingerprintEnrollmentKey(userId: String): String {
        val pinKey = "$FINGERPRINT_ENROLLMENT_DECLINED_PREF$userId"

        return StringUtilKt.hashString(HASH_TYPE, pinKey)
    }
}
