/*
 * Adds HomePharmacyViewModel to Dagger's multibound ViewModel map, keyed by its class and pulling
 * in PharmacyModule's bindings.
 */
package com.taltelin.mobile.home.pharmacy.di

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.home.pharmacy.viewmodel.HomePharmacyViewModel
import com.taltelin.mobile.pharmacy.dagger.PharmacyModule
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * @suppress
 *
 * Module which maps the HomePharmacyViewModel
 */
@Module(includes = [PharmacyModule::class])
abstract class HomePharmacyModule {
    @ViewModelKey(HomePharmacyViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindHomePharmacyViewModel(
        viewModel: HomePharmacyViewModel
    ): ViewModel
}
