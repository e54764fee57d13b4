/*
 * Registers Dagger-android injectors for the account activity and its fragments, and gives each
 * one its own scoped subcomponent. The activity's subcomponent installs MyAccountFragmentModule,
 * so the injectors declared in that nested interface become children of the activity subcomponent.
 * They also inherit its bindings, such as the FingerprintManagerCompat from MyAccountModule and
 * the AccountsApi. The name fragment is declared beside the activity instead, so it relies only on
 * its own module list. Nested fragments whose injector lists no modules take every dependency from
 * the activity subcomponent.
 */
package com.taltelin.mobile.myaccount.config

import com.taltelin.mobile.communications.config.CommunicationsProviderModule
import com.taltelin.mobile.customerprofile.service.CustomerProfileModule
import com.taltelin.mobile.fingerprint.FingerprintModule
import com.taltelin.mobile.myaccount.ui.ChangePasswordFragment
import com.taltelin.mobile.myaccount.ui.MyAccountActivity
import com.taltelin.mobile.myaccount.ui.MyAccountAdvertisingPreferencesFragment
import com.taltelin.mobile.myaccount.ui.MyAccountEmailAddressFragment
import com.taltelin.mobile.myaccount.ui.MyAccountGoogleSignInFragment
import com.taltelin.mobile.myaccount.ui.MyAccountInitialFragment
import com.taltelin.mobile.myaccount.ui.MyAccountNameFragment
import com.taltelin.mobile.myaccount.ui.MyAccountPushSettingFragment
import com.taltelin.mobile.myaccount.ui.MyAccountSmsPreferencesFragment
import com.taltelin.mobile.myaccount.ui.ProfileSubscriptionsFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.user.config.UserServiceModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Module for activity and fragment
 */
@Module
interface MyAccountFeatureModule {

    /**
     * Generates a subcomponent for [MyAccountActivity].
     */
    @ActivityScope
    @ContributesAndroidInjector(
        modules = [
            MyAccountFragmentModule::class,
            MyAccountViewModelModule::class,
            FingerprintModule::class,
            CustomerProfileModule::class,
            UserServiceModule::class,
            AccountsServiceModule::class
        ]
    )
    /**
     * Builds an ActivityScope subcomponent, so scoped bindings live as long as one injected
     * MyAccountActivity. Listing MyAccountFragmentModule here is what places the nested fragment
     * injectors beneath it.
     */
    fun contributeMyAccountActivity(): MyAccountActivity

    /**
     * Provides injector for [MyAccountNameFragment].
     */
    @FragmentScope
    @ContributesAndroidInjector(
        modules = [
            MyAccountViewModelModule::class,
            FingerprintModule::class,
            CustomerProfileModule::class,
            UserServiceModule::class,
            AccountsServiceModule::class
        ]
    )
    /**
     * This injector is declared beside the activity, not inside MyAccountFragmentModule, so it
     * does not inherit the activity's bindings. That is why AccountsServiceModule is listed here
     * directly, and MyAccountModule is not available to it.
     */
    fun contributeMyAccountNameFragment(): MyAccountNameFragment

    /**
     * Module for fragments
     */
    @Module(includes = [MyAccountModule::class, AccountsServiceModule::class])
    interface MyAccountFragmentModule {

        /**
         * Provides injector for [MyAccountInitialFragment].
         */
        @FragmentScope
        @ContributesAndroidInjector(
            modules = [
                MyAccountViewModelModule::class,
                FingerprintModule::class,
                CustomerProfileModule::class,
                UserServiceModule::class
            ]
        )
        /**
         * Like the other nested injectors, this fragment subcomponent is a child of the activity's
         * and resolves whatever its own modules lack from there.
         */
        fun contributeMyAccountInitialFragment(): MyAccountInitialFragment

        /**
         * Provides injector for [MyAccountEmailAddressFragment].
         */
        @FragmentScope
        @ContributesAndroidInjector(
            modules = [
                MyAccountViewModelModule::class,
                FingerprintModule::class,
                CustomerProfileModule::class,
                UserServiceModule::class
            ]
        )
        /**
         * This injector uses the same module set as the initial fragment, so any other binding the
         * email screen needs must come from the activity subcomponent.
         */
        fun contributeMyAccountEmailAddressFragment(): MyAccountEmailAddressFragment

        /**
         * Provides injector for [ChangePasswordFragment].
         */
        @FragmentScope
        @ContributesAndroidInjector(
            modules = [
                MyAccountViewModelModule::class,
                FingerprintModule::class,
                CustomerProfileModule::class,
                UserServiceModule::class
            ]
        )
        /**
         * AccountsServiceModule is not listed here, so AccountsApi reaches this fragment only
         * through the parent activity subcomponent.
         */
        fun contributeChangePasswordFragment(): ChangePasswordFragment

        /**
         * Provides injector for [ProfileSubscriptionsFragment].
         */
        @FragmentScope
        @ContributesAndroidInjector(
            modules = [
                FingerprintModule::class,
                CustomerProfileModule::class,
                CommunicationsProviderModule::class
            ]
        )
        /**
         * The method name says email preferences, but it injects ProfileSubscriptionsFragment. It
         * adds CommunicationsProviderModule and takes the view model bindings from the activity
         * instead of its own list.
         */
        fun contributeEmailPreferencesFragment(): ProfileSubscriptionsFragment

        /**
         * Provides injector for [MyAccountAdvertisingPreferencesFragment].
         */
        @FragmentScope
        @ContributesAndroidInjector
        fun contributeMyAccountAdvertisingPreferencesFragment(): MyAccountAdvertisingPreferencesFragment

        /**
         * Provides injector for [MyAccountSmsPreferencesFragment].
         */
        @FragmentScope
        @ContributesAndroidInjector(
            modules = [
                FingerprintModule::class,
                CustomerProfileModule::class,
                CommunicationsProviderModule::class
            ]
        )
        /**
         * This injector uses the same three modules as the ProfileSubscriptionsFragment injector,
         * so both preference screens get their communications dependencies the same way.
         */
        fun contributeSmsPreferencesFragment(): MyAccountSmsPreferencesFragment

        /**
         * Provides injector for [MyAccountGoogleSignInFragment].
         */
        @FragmentScope
        @ContributesAndroidInjector
        fun contributeMyAccountGoogleSignInFragment(): MyAccountGoogleSignInFragment

        /**
         * Provides injector for [MyAccountPushSettingFragment].
         */
        @FragmentScope
        @ContributesAndroidInjector
        fun contributeMyAccountPushSettingFragment(): MyAccountPushSettingFragment
    }
}
