package com.taltelin.mobile.fingerprint

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricPrompt
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.fingerprint.domain.BiometricErrorState
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.inject.Inject

/**
 * Class used to manage all Android Keystore calls and Android fingerprint hardware
 */
@TargetApi(23)
class FingerprintSigninModel @Inject constructor(
    private val fingerprintSigninManager: FingerprintSigninManager,
    private val taltelinPreferencesManager: TaltelinPreferencesManager,
    private val taltelinBanner: TaltelinBanner,
    private val androidKeyStore: KeyStore,
    private val keyGenerator: KeyGenerator,
    private val context: Context
) : FingerprintSigninContract.Model {

    /**
     * The alias is built per banner, so each banner keeps its own keystore key.
     */
    private val keyName: String = taltelinBanner.bannerKey + FINGERPRINT_KEY
    private var errorState: BiometricErrorState = BiometricErrorState.NO_ERROR
    private var fingerprintCrypto: FingerprintManagerCompat.CryptoObject? = null
    private var cancellationSignal: CancellationSignal? = null
    private var defaultCipher: Cipher? = null
    private var resultCallback: FingerprintSigninContract.Model.FingerprintAuthResult? = null
    private var authCallback: FingerprintManagerCompat.AuthenticationCallback? = null

    /**
     * Returns true if the build of the device is at least Build.VERSION_CODES.N
     *
     * @return True if the device Build version is N or higher
     */
    private fun isBuildHigherThanN(): Boolean {
        // All key and cipher work depends on this. Below N there is no cipher, no auth callback,
        // and the state is GENERAL_ERROR.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }




    private fun handleAuthenticationSuccess() {
        resultCallback?.onSuccess()
    }

    private fun handleAuthenticationFailed() {
        resultCallback?.onFailure()
    }

    private fun handleAuthenticationError(errorCode: Int, errString: CharSequence) {
        when (errorCode) {
            BiometricPrompt.ERROR_LOCKOUT -> resultCallback?.onLockOut()
            // Cancellation is swallowed so the screen gets no callback for it. Lockout has its own
            // callback, and every other error passes its message through.
            BiometricPrompt.ERROR_CANCELED -> {}
            else -> resultCallback?.onError(errString)
        }
    }

    private fun handleAuthenticationHelp(helpString: CharSequence) {
        // Help messages, such as a partial or dirty read, are reported through onError as well.
        resultCallback?.onError(helpString)
    }

    /**
     * Starts listening for FingerprintManager.authenticate(). If an error occurs the class will
     * alert the screen by calling the result callback
     */
    override fun beginScanning(callback: FingerprintSigninContract.Model.FingerprintAuthResult) {

        // The cancellation signal object may
        // be used to cancel listening for fingers.
        resultCallback = callback
        // A fresh signal is made on each scan, because a cancelled signal stays cancelled.
        // stopScanning cancels only the latest one.
        cancellationSignal = CancellationSignal()

        if(authCallback != null) {
            // fingerprintCrypto stays null unless checkForNewFingerprintAdded succeeded first. In
            // that case authentication runs without a crypto object.
            fingerprintSigninManager.authenticate(authCallback!!, cancellationSignal, fingerprintCrypto)
        } else {
            resultCallback?.onError(context.getString(R.string.fingerprint_manager_cred_errors))
        }
    }

    /**
     * Stops listening for FingerprintManager.authenticate()
     */
    override fun stopScanning() {
        cancellationSignal?.cancel()
    }

    /**
     * Calls initCipher which will check if the stored key is disabled
     * because a new fingerprint was added
     */
    @SuppressLint("NewApi")
    override fun checkForNewFingerprintAdded() {
        // This should run before beginScanning, since it is what sets fingerprintCrypto.
        if (initCipher()) {
            //Only create the crypto object if we are able to decrypt the data, otherwise the user needs to re-register
            fingerprintCrypto = FingerprintManagerCompat.CryptoObject(defaultCipher ?: throw NullPointerException())
        } else {
            // Any failed cipher init lands here, not only a new enrolment, and so does every call
            // below N. Both credential sets are wiped and the key alias is removed.
            try {
                fingerprintCrypto = null
                FingerprintSigninManager.clearBasicAuthCredentials(taltelinPreferencesManager)
                FingerprintSigninManager.clearPharmacyBasicAuthCredentials(taltelinPreferencesManager)
                // The key is created again only in init, so a new key exists only after the model
                // is constructed again.
                androidKeyStore.deleteEntry(keyName)
            } catch (e: KeyStoreException) {
                errorState = BiometricErrorState.GENERAL_ERROR
            }
        }
    }


    /**
     * Creates a secret key on the device that will be used to encrypt secrets stored on the device.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun createKey() {

        if (isBuildHigherThanN()) {
            // runCatching catches every failure from load, lookup and generation alike, and each
            // of them becomes GENERAL_ERROR.
            val result = runCatching {
                // The Android keystore must be loaded before getKey can be used.
                androidKeyStore.load(null)

                // Set the alias of the entry in Android KeyStore where the key will appear
                // and the constrains (purposes) in the constructor of the Builder
                if (getSecretKey() == null) {
                    val keyBuilder = KeyGenParameterSpec.Builder(
                        keyName,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        // Require the user to authenticate with a fingerprint to authorize
                        // every use of the key
                        .setUserAuthenticationRequired(true)
                        .setInvalidatedByBiometricEnrollment(true)
                        .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7
                        )

                    keyGenerator.init(keyBuilder.build())
                    keyGenerator.generateKey()
                }
            }
            if (result.isFailure) {
                errorState = BiometricErrorState.GENERAL_ERROR
            }
            if (result.isFailure) {
                errorState = BiometricErrorState.GENERAL_ERROR
            }
        }
    }

    private fun initCipher(): Boolean {
        if (isBuildHigherThanN()) {
            try {
                androidKeyStore.load(null)
                defaultCipher?.init(
                    Cipher.ENCRYPT_MODE,
                    getSecretKey()
                )
                return true
            } catch (e: KeyPermanentlyInvalidatedException) {
                // This is kept apart from GENERAL_ERROR so callers can tell a re-enrolment case
                // from other failures.
                errorState = BiometricErrorState.NEW_FINGERPRINT
            } catch (e: KeyStoreException) {
                errorState = BiometricErrorState.GENERAL_ERROR
            } catch (e: CertificateException) {
                errorState = BiometricErrorState.GENERAL_ERROR
            } catch (e: UnrecoverableKeyException) {
                errorState = BiometricErrorState.GENERAL_ERROR
            } catch (e: IOException) {
                errorState = BiometricErrorState.GENERAL_ERROR
            } catch (e: NoSuchAlgorithmException) {
                errorState = BiometricErrorState.GENERAL_ERROR
            } catch (e: InvalidKeyException) {
                errorState = BiometricErrorState.GENERAL_ERROR
            }
            return false
        } else {
            return false
        }
    }

    /**
     * Gets the type of error that occurred most recently
     *
     * @return The error state that occurred most recently
     */
    override fun getBiometricErrorState(): BiometricErrorState {
        // This holds the last error set. Nothing shown resets it to NO_ERROR.
        return errorState
    }

    @Throws(
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class
    )
    private fun getSecretKey(): SecretKey? {
        // The result is null when the alias is missing or the entry is not a secret key.
        return androidKeyStore.getKey(keyName, null) as? SecretKey
    }

    companion object {
        private const val FINGERPRINT_KEY = "fingerprint_key"
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. This block sits below
     * keyName and errorState, so both are set before createKey uses them.
     */
    init {
        if (isBuildHigherThanN()) {

            try {
                //Try to get the cipher, if not this will be caught by the catch below.
                defaultCipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7
                )
            } catch (e: NoSuchAlgorithmException) {
                errorState = BiometricErrorState.GENERAL_ERROR
            } catch (e: NoSuchPaddingException) {
                errorState = BiometricErrorState.GENERAL_ERROR
            }

            //Generates a new secret key or loads an existing one
            createKey()

            // The auth callback exists only on N and above. Without it, beginScanning reports an
            // error instead of scanning.
            authCallback = object : FingerprintManagerCompat.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    handleAuthenticationError(errorCode, errString)
                }

                override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) {
                    handleAuthenticationHelp(helpString)
                }

                override fun onAuthenticationFailed() {
                    handleAuthenticationFailed()
                }

                override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
                    handleAuthenticationSuccess()
                }
            }

        } else {
            errorState = BiometricErrorState.GENERAL_ERROR
            authCallback = null
        }
    }

}
