/*
 * Dagger module that binds the fingerprint presenter and model implementations to their contract
 * interfaces. It also provides the Android keystore and an AES key generator, turning checked
 * lookup failures into RuntimeExceptions.
 */
package com.taltelin.mobile.fingerprint

import android.os.Build
import android.security.keystore.KeyProperties
import dagger.Binds
import dagger.Module
import dagger.Provides
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import javax.crypto.KeyGenerator

@Module
internal abstract class FingerprintModule {

    @Binds
    abstract fun bindFingerprintSigninPresenter(presenter: FingerprintSigninPresenter): FingerprintSigninContract.Presenter

    @Binds
    abstract fun bindFingerprintModel(model: FingerprintSigninModel): FingerprintSigninContract.Model

    companion object {

        @Provides
        @JvmName("providesKeystore\$fingerprint_release")
        internal fun providesKeystore(): KeyStore {
            return try {
                // The KeyStore comes back unloaded, so callers must call load before reading or
                // creating entries.
                KeyStore.getInstance("AndroidKeyStore")
            } catch (e: KeyStoreException) {
                throw RuntimeException("Failed to get an instance of KeyStore", e)
            }
        }

        @Provides
        @JvmName("providesKeyGenerator\$fingerprint_release")
        internal fun providesKeyGenerator(): KeyGenerator {
            return try {
                // KeyProperties exists only from API 23 (M), so older devices take the
                // single-argument lookup, which passes "AndroidKeyStore" as the algorithm name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                } else {
                    KeyGenerator.getInstance("AndroidKeyStore")
                }
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException("Failed to get an instance of KeyGenerator", e)
            } catch (e: NoSuchProviderException) {
                throw RuntimeException("Failed to get an instance of KeyGenerator", e)
            }
        }
    }
}
