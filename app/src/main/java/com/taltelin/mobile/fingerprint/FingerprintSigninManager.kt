/*
 * Keeps two separate sets of basic-auth credentials, a general one and a pharmacy one, as
 * encrypted strings in preferences, and pairs each with its own fingerprint-enabled flag. It also
 * wraps the compat fingerprint authenticate call. Storing credentials turns the matching flag on,
 * while reading returns an empty Optional when the stored string is empty, which is also how a
 * cleared entry looks. The shouldTry methods combine stored credentials, the flag and a hardware
 * check to choose between offering enrollment and offering fingerprint sign-in. The flag and
 * clearing helpers are static, so code holding only the preferences manager can use them without
 * an instance.
 */
package com.taltelin.mobile.fingerprint

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import com.taltelin.mobile.util.app.Optional
import com.taltelin.mobile.util.preferences.PreferencesManager
import dagger.Reusable
import javax.inject.Inject

/**
 * Manager that interacts and stores credentials to storage.
 */
@Reusable
class FingerprintSigninManager @Inject constructor(
    private val context: Context,
    private val taltelinPreferencesManager: TaltelinPreferencesManager,
    private val fingerprintManager: FingerprintManager
) {

    /**
     * Turns the pharmacy flag on before writing the credentials' configuration string under the
     * pharmacy key. The general flag and general credentials are left as they are.
     */
    fun storePharmacyBasicAuthCredentials(credentials: BasicAuthCredentials) {
        setFingerprintEnabledByUserForPharmacy(taltelinPreferencesManager, true)

        PreferencesManager.setEncryptedString(
            taltelinPreferencesManager,
            PHARMACY_BASIC_CREDENTIALS,
            credentials.configuration
        )
    }

    fun storeBasicAuthCredentials(credentials: BasicAuthCredentials) {
        setFingerprintEnabledByUser(taltelinPreferencesManager, true)

        PreferencesManager.setEncryptedString(
            taltelinPreferencesManager,
            BASIC_CREDENTIALS,
            credentials.configuration
        )
    }

    /**
     * An empty stored string, whether never written or cleared, gives an empty Optional. Otherwise
     * a new BasicAuthCredentials is filled from the stored configuration string.
     */
    fun getPharmacyBasicAuthCredentials(): Optional<BasicAuthCredentials> {
        val encryptedString =
            PreferencesManager.getEncryptedString(taltelinPreferencesManager, PHARMACY_BASIC_CREDENTIALS)
        return if (encryptedString.isEmpty()) {
            Optional.empty()
        } else {
            val credentials =
                BasicAuthCredentials()
                    .apply { setFromConfiguration(encryptedString) }
            Optional.of(credentials)
        }
    }

    fun getCredentials(): Optional<BasicAuthCredentials> {
        val encryptedString = PreferencesManager.getEncryptedString(taltelinPreferencesManager, BASIC_CREDENTIALS)
        return if (encryptedString.isEmpty()) {
            Optional.empty()
        } else {
            val credentials =
                BasicAuthCredentials()
                    .apply { setFromConfiguration(encryptedString) }
            Optional.of(credentials)
        }
    }

    fun authenticate(
        authCallback: FingerprintManagerCompat.AuthenticationCallback?,
        cancellationSignal: CancellationSignal?,
        cryptoObject: FingerprintManagerCompat.CryptoObject?
    ) {
        val compat = FingerprintManagerCompat.from(context)
        // A null callback throws NullPointerException before any scan starts. The flags argument
        // is 0 and the handler is null.
        if (authCallback == null) throw NullPointerException() else compat.authenticate(
            cryptoObject, 0,
            cancellationSignal, authCallback, null
        )
    }

    fun shouldTryToEnrollPharmacy(): Boolean {
        // Enrollment is offered only when no pharmacy credentials are stored yet, the pharmacy
        // flag is on and the device can authenticate with a fingerprint.
        // shouldTryPharmacyAuthenticate runs the same check but requires the credentials to be
        // present.
        return !getPharmacyBasicAuthCredentials().isPresent && isFingerprintEnabledAndPresentForPharmacy
    }

    fun shouldTryToEnroll(): Boolean {
        return !getCredentials().isPresent && isFingerprintEnabledAndPresent
    }

    fun shouldTryPharmacyAuthenticate(): Boolean {
        return getPharmacyBasicAuthCredentials().isPresent && isFingerprintEnabledAndPresentForPharmacy
    }

    fun shouldTryToAuthenticate() = getCredentials().isPresent && isFingerprintEnabledAndPresent

    /**
     * Compares the stored general username with the given email exactly and case-sensitively.
     * Returns false when no general credentials are stored.
     */
    fun isEnrolledUserTheSame(userEmail: String): Boolean {
        val credentials = getCredentials()
        return credentials.isPresent && credentials.get().username == userEmail
    }

    /**
     * Needs both the user's general flag and a positive hardware check from the injected
     * FingerprintManager.
     */
    val isFingerprintEnabledAndPresent: Boolean
        get() = isFingerprintEnabledByUser(taltelinPreferencesManager) && fingerprintManager.canAuthenticateWithFingerprint(context)

    private val isFingerprintEnabledAndPresentForPharmacy: Boolean
        get() = isPharmacyFingerprintEnabledByUser(taltelinPreferencesManager) && fingerprintManager.canAuthenticateWithFingerprint(
            context
        )

    fun hasFingerprintScanner(): Boolean {
        return fingerprintManager.hasFingerprintScanner(context)
    }

    companion object {
        private const val PHARMACY_BASIC_CREDENTIALS = "PHARMACY_BASIC_AUTH_CREDENTIALS"
        private const val BASIC_CREDENTIALS = "BASIC_AUTH_CREDENTIALS"
        private const val PHARMACY_FINGERPRINT_ENABLED_BY_USER_KEY = "PHARMACY_FINGERPRINT_ENABLED_BY_USER"
        private const val FINGERPRINT_ENABLED_BY_USER_KEY = "FINGERPRINT_ENABLED_BY_USER"

        @JvmStatic
        fun clearBasicAuthCredentials(taltelinPreferencesManager: TaltelinPreferencesManager) {
            clearCredentials(taltelinPreferencesManager, BASIC_CREDENTIALS)
        }

        @JvmStatic
        fun clearPharmacyBasicAuthCredentials(taltelinPreferencesManager: TaltelinPreferencesManager) {
            clearCredentials(taltelinPreferencesManager, PHARMACY_BASIC_CREDENTIALS)
        }

        /**
         * Clearing writes an empty string rather than removing the key, and the getters read that
         * empty string as "no credentials".
         */
        private fun clearCredentials(taltelinPreferencesManager: TaltelinPreferencesManager, key: String) =
            PreferencesManager.setEncryptedString(taltelinPreferencesManager, key, "")

        @JvmStatic
        fun isFingerprintEnabledByUser(taltelinPreferencesManager: TaltelinPreferencesManager): Boolean {
            return getFingerprintEnabled(taltelinPreferencesManager, FINGERPRINT_ENABLED_BY_USER_KEY)
        }

        @JvmStatic
        fun isPharmacyFingerprintEnabledByUser(taltelinPreferencesManager: TaltelinPreferencesManager): Boolean {
            return getFingerprintEnabled(taltelinPreferencesManager, PHARMACY_FINGERPRINT_ENABLED_BY_USER_KEY)
        }

        /**
         * Defaults to true, so a flag that was never written counts as enabled. This lets
         * enrollment be offered before the user has made any choice.
         */
        private fun getFingerprintEnabled(taltelinPreferencesManager: TaltelinPreferencesManager, key: String) =
            taltelinPreferencesManager.getBoolean(key, true)

        @JvmStatic
        fun setFingerprintEnabledByUser(taltelinContext: TaltelinPreferencesManager, enabled: Boolean) =
            setFingerprintEnabledValue(taltelinContext, FINGERPRINT_ENABLED_BY_USER_KEY, enabled)

        @JvmStatic
        fun setFingerprintEnabledByUserForPharmacy(taltelinPreferencesManager: TaltelinPreferencesManager, enabled: Boolean) =
            setFingerprintEnabledValue(taltelinPreferencesManager, PHARMACY_FINGERPRINT_ENABLED_BY_USER_KEY, enabled)

        private fun setFingerprintEnabledValue(
            taltelinPreferencesManager: TaltelinPreferencesManager,
            key: String,
            value: Boolean
        ) {
            taltelinPreferencesManager.setBoolean(key, value)
        }
    }
}
