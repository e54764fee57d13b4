/*
 * Dagger module that has dagger-android generate an injector for FingerprintSigninFragment, built
 * with the bindings of FingerprintModule.
 */
package com.taltelin.mobile.fingerprint

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Registers the fingerprint sign-in dialog with dagger-android.
 */
@Module
abstract class FingerprintFeatureModule {

    @ContributesAndroidInjector(modules = [FingerprintModule::class])
    abstract fun contributeFingerprintSigninFragment(): FingerprintSigninFragment
}
