/*
 * Dagger module that has dagger-android generate an activity-scoped injector for the address book
 * activity, given the bindings of AddressBookModule.
 */
package com.taltelin.mobile.addressbook.config

import com.taltelin.mobile.addressbook.ui.AddressBookActivity
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Registers the address book activity with dagger-android.
 */
@Module
abstract class AddressBookFeatureModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [AddressBookModule::class])
    abstract fun contributeAddressBookActivity(): AddressBookActivity
}
