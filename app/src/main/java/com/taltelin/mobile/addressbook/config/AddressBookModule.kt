/*
 * Dagger module for the address book activity's subcomponent. It generates injectors for the three
 * fragments, adds the view model to the ViewModel map multibinding under its class, and builds the
 * address API from the injected Retrofit; the validation API comes from the included module.
 */
package com.taltelin.mobile.addressbook.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.addressbook.service.AddressApi
import com.taltelin.mobile.addressbook.ui.AddressBookListFragment
import com.taltelin.mobile.addressbook.ui.AddressBookViewModel
import com.taltelin.mobile.addressbook.ui.AddressBookWelcomeFragment
import com.taltelin.mobile.addressbook.ui.AddressEntryFragment
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

/**
 * The address book screens, their view model and the address APIs.
 */
@Module(includes = [AddressValidationServiceModule::class])
abstract class AddressBookModule {

    /**
     * Each fragment gets its own fragment-scoped subcomponent within the activity's subcomponent.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeAddressBookListFragment(): AddressBookListFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeAddressBookWelcomeFragment(): AddressBookWelcomeFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeAddressEntryFragment(): AddressEntryFragment

    @Binds
    @IntoMap
    @ViewModelKey(AddressBookViewModel::class)
    abstract fun bindAddressBookViewModel(viewModel: AddressBookViewModel): ViewModel

    companion object {
        /**
         * Unscoped, so each injection creates a new Retrofit proxy for AddressApi.
         */
        @Provides
        fun provideAddressService(retrofit: Retrofit): AddressApi = retrofit.create(AddressApi::class.java)
    }
}
