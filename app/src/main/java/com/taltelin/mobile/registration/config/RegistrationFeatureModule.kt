/*
 * Declares a Dagger-Android subcomponent for each registration-related activity and fragment. Each
 * @ContributesAndroidInjector method generates a subcomponent for its return type, tied to the
 * given scope and built from the listed modules, so an injected screen sees only the bindings
 * those modules and its parent components offer. Most screens share RegistrationApiModule,
 * AccountsServiceModule and UserServiceModule. Whether a screen also gets
 * RegistrationViewModelModule or StoreSelectionModule decides which view models it can obtain from
 * the ViewModelKey map.
 */
package com.taltelin.mobile.registration.config

import com.taltelin.mobile.chooseDestiny.ui.BannerConfirmationDialogFragment
import com.taltelin.mobile.customerprofile.service.CustomerProfileModule
import com.taltelin.mobile.myaccount.config.AccountsServiceModule
import com.taltelin.mobile.navigation.NavigationModule
import com.taltelin.mobile.preferredstore.PreferredStoreActivity
import com.taltelin.mobile.registration.ui.RegistrationAccountInformationFragment
import com.taltelin.mobile.registration.ui.RegistrationActivity
import com.taltelin.mobile.registration.ui.RegistrationConfirmationFragment
import com.taltelin.mobile.registration.ui.RegistrationEnterZipActivity
import com.taltelin.mobile.registration.ui.RegistrationLocationFragment
import com.taltelin.mobile.store.StoreManagerModule
import com.taltelin.mobile.storelocator.PreferredStoreApiModule
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.user.config.UserServiceModule
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity
import com.taltelin.mobile.welcome.WelcomeActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Contains all of the features and their dependencies
 * that are used by the registration flow.
 */
@Module
abstract class RegistrationFeatureModule {

    /**
     * Because this fragment installs the API and service modules again, unscoped provisions such
     * as provideRegistrationApi run anew for objects injected here.
     */
    @FragmentScope
    @ContributesAndroidInjector(
        modules = [
            RegistrationApiModule::class,
            AccountsServiceModule::class,
            UserServiceModule::class,
            RegistrationViewModelModule::class,
            PreferredStoreApiModule::class
        ]
    )
    abstract fun contributeNewRegistrationAccountInformationFragment(): RegistrationAccountInformationFragment

    /**
     * RegistrationActivity gets the same module set as the account information fragment, under
     * activity scope instead of fragment scope.
     */
    @ActivityScope
    @ContributesAndroidInjector(
        modules = [
            RegistrationApiModule::class,
            AccountsServiceModule::class,
            UserServiceModule::class,
            PreferredStoreApiModule::class,
            RegistrationViewModelModule::class
        ]
    )
    abstract fun contributeNewRegistrationActivity(): RegistrationActivity

    @ActivityScope
    @ContributesAndroidInjector(
        modules = [
            RegistrationApiModule::class,
            AccountsServiceModule::class,
            UserServiceModule::class,
            PreferredStoreApiModule::class,
            RegistrationViewModelModule::class
        ]
    )
    /**
     * PreferredStoreActivity lives in another package but receives the registration bindings,
     * including the RegistrationViewModel map entry.
     */
    abstract fun contributePreferredStoreActivity(): PreferredStoreActivity

    @ActivityScope
    @ContributesAndroidInjector(
        modules = [
            RegistrationApiModule::class,
            AccountsServiceModule::class,
            UserServiceModule::class,
            PreferredStoreApiModule::class,
            RegistrationViewModelModule::class
        ]
    )
    abstract fun contributeRegistrationEnterZipActivity(): RegistrationEnterZipActivity


    /**
     * Only NavigationModule is installed here, so this activity gets no registration services or
     * view model entries from this module.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [NavigationModule::class])
    abstract fun contributeUnauthenticatedFragmentActivity(): UnauthenticatedFragmentActivity

    /**
     * WelcomeActivity has no RegistrationViewModelModule but does have StoreSelectionModule. It
     * can therefore obtain StoreSelectionViewModel and SelectedStoreValidator, plus the store
     * manager and customer profile bindings.
     */
    @ActivityScope
    @ContributesAndroidInjector(
        modules = [
            RegistrationApiModule::class,
            AccountsServiceModule::class,
            UserServiceModule::class,
            StoreSelectionModule::class,
            StoreManagerModule::class,
            CustomerProfileModule::class
        ])
    internal abstract fun contributeWelcomeActivity(): WelcomeActivity

    /**
     * With no modules listed, this fragment can use only bindings already available from its
     * parent components.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contrubuteBannerConfirmationFragment(): BannerConfirmationDialogFragment

    @FragmentScope
    @ContributesAndroidInjector(
        modules = [
            RegistrationApiModule::class,
            AccountsServiceModule::class,
            UserServiceModule::class,
            RegistrationViewModelModule::class,
            PreferredStoreApiModule::class,
            StoreSelectionModule::class,
            CustomerProfileModule::class
        ]
    )
    abstract fun contrubuteNewRegistrationLocationFragment(): RegistrationLocationFragment

    /**
     * The confirmation fragment uses exactly the same module set as the location fragment.
     */
    @FragmentScope
    @ContributesAndroidInjector(
        modules = [
            RegistrationApiModule::class,
            AccountsServiceModule::class,
            UserServiceModule::class,
            RegistrationViewModelModule::class,
            PreferredStoreApiModule::class,
            StoreSelectionModule::class,
            CustomerProfileModule::class
        ]
    )
    abstract fun contrubuteRegistrationConfirmationFragment(): RegistrationConfirmationFragment
}
