/*
 * Adds SavingsCenterViewModel to the ViewModel multibinding map under its class key, and includes
 * the feature and preferred store modules so their bindings join the same graph.
 */
package com.taltelin.mobile.savings.landing.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.savings.landing.vm.SavingsCenterViewModel
import com.taltelin.mobile.storelocator.PreferredStoreApiModule
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Dagger Module for the Savings Center.
 */
@Module(includes = [SavingsCenterFeatureModule::class, PreferredStoreApiModule::class])
internal abstract class SavingsCenterModule {

    /**
     * The parameter must itself be bound in the graph; this only maps it under its key as a
     * ViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SavingsCenterViewModel::class)
    internal abstract fun bindSavingsCenterViewModel(
        savingsCenterViewModel: SavingsCenterViewModel
    ): ViewModel
}
