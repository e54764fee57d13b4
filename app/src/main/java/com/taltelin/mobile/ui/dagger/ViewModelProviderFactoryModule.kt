/*
 * Binds the app's ViewModelProvider.Factory type to one concrete, injectable factory class.
 */
package com.taltelin.mobile.ui.dagger

import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.ui.viewmodel.ProvidingViewModelFactory
import dagger.Binds
import dagger.Module

/**
 * Makes [ProvidingViewModelFactory] the app's ViewModelProvider.Factory.
 */
@Module
abstract class ViewModelProviderFactoryModule {

    /**
     * Dagger builds the factory through its injected constructor; this method only names the type
     * mapping.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ProvidingViewModelFactory): ViewModelProvider.Factory
}
