/*
 * Gives the wallet sign-in fragment, the plain sign-in fragment and the sign-in activity each a
 * dagger-android subcomponent. Each subcomponent installs the user API, presenter and fingerprint
 * modules.
 */
package com.taltelin.mobile.user.config

import com.taltelin.mobile.fingerprint.FingerprintModule
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.user.ui.LoginFragment
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import com.taltelin.mobile.user.ui.WalletLoginFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Registers the sign-in screens with dagger-android.
 */
@Module
abstract class UserFeatureModule {

    /**
     * LoginModule is unscoped and installed per subcomponent, so each of these screens gets
     * presenter instances of its own.
     */
    @FragmentScope
    @ContributesAndroidInjector(
        modules = [UserServiceModule::class, LoginModule::class, FingerprintModule::class]
    )
    abstract fun contributeBaseLoginFragment(): WalletLoginFragment

    @FragmentScope
    @ContributesAndroidInjector(
        modules = [UserServiceModule::class, LoginModule::class, FingerprintModule::class]
    )
    abstract fun contributeLoginFragment(): LoginFragment

    @ActivityScope
    @ContributesAndroidInjector(
        modules = [UserServiceModule::class, LoginModule::class, FingerprintModule::class]
    )
    abstract fun contributeLoginToApplicationActivity(): LoginToApplicationActivity
}
