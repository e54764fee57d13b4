/*
 * Registers an in-memory security provider under the "AndroidKeyStore" name, so app code that
 * opens that key store or asks it for an AES key generator can run under Robolectric. Store and
 * Generator share one static map from alias to secret key. The generator files each new key under
 * the alias from its KeyGenParameterSpec, and the store reads, lists and deletes entries in that
 * map. install must run before the app touches the key store, and readerWithStoredSignIn calls it
 * first, then fakes a fingerprint reader and stores a sign-in through the app's own fingerprint
 * sign-in manager.
 */
package com.taltelin.mobile.fingerprint

import android.app.Application
import android.content.pm.PackageManager
import android.security.keystore.KeyGenParameterSpec
import com.taltelin.mobile.HasApplicationComponent
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The device's key store for tests: Robolectric has no "AndroidKeyStore" provider. Keys live in
 * memory, under the alias that their KeyGenParameterSpec names.
 */
class DeviceKeyStore : Provider("AndroidKeyStore", "1.0", "test stand-in of the device's key store") {
    /**
     * The JCA finds services by these "type.algorithm" keys and builds them by reflection from the
     * class names, so Store and Generator need public no-argument constructors.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * There is no real creation time: a known alias reports the moment of the call, and an
         * unknown alias reports null.
         */
        override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.let { Date() }
        /**
         * The cast means only secret keys can be set; any other key type fails here with
         * ClassCastException.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key as SecretKey }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * toList takes a snapshot, so later changes to the map do not affect an enumeration
         * already handed out.
         */
        override fun engineAliases() = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Nothing is persisted, so KeyStore.load with any stream, or with null, leaves the shared
         * map as it is.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class Generator : KeyGeneratorSpi() {
        private var alias: String? = null
        override fun engineInit(random: SecureRandom?) {}
        /**
         * Only the alias is kept, for engineGenerateKey; a spec of any other type fails this cast.
         */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * addProvider puts this provider last, so getInstance("AES") here finds a platform AES
         * generator and not this one; this class only generates 256-bit keys and files them under
         * the alias.
         */
        override fun engineGenerateKey(): SecretKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also { keys[alias!!] = it }
    }

    companion object {
        /**
         * Static, so every Store and Generator instance sees the same keys, and keys stay from one
         * test to the next until install clears them.
         */
        private val keys = mutableMapOf<String, SecretKey>()

        /** Puts the store among the security providers, empty (in place of one an earlier test put there). */
        fun install() {
            keys.clear()
            // addProvider ignores a provider whose name is already installed, so the provider from
            // an earlier install is removed by name first, or the new instance would never
            // register.
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(DeviceKeyStore())
        }

        /** A device with a fingerprint reader that knows one finger, the shopper's sign-in stored for it; returns the reader. */
        fun readerWithStoredSignIn(app: Application): ShadowFingerprintManager {
            install()
            // Robolectric then reports the fingerprint feature, detected hardware and one enrolled
            // finger, which is what a device able to use fingerprint sign-in needs.
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
            val reader = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(android.hardware.fingerprint.FingerprintManager::class.java))
            reader.setIsHardwareDetected(true)
            reader.setDefaultFingerprints(1)
            val prefs = (app as HasApplicationComponent).appComponent.taltelinContext().preferencesManager
            // This runs after install, so anything the manager writes to the key store goes into
            // the fresh, empty map.
            FingerprintSigninManager(app, prefs, FingerprintManager()).storeBasicAuthCredentials(BasicAuthCredentials("shopper@example.com", "Groceries1!"))
            return reader
        }
    }
}
