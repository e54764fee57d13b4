/*
 * Binds SavingsCenterEducationViewModel into a multibound map of ViewModel bindings keyed by its
 * class, so code that reads that map can look up this view model by class.
 */
package com.taltelin.mobile.savings.education.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.savings.education.vm.SavingsCenterEducationViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class SavingsEducationModule {
    @Binds
    @IntoMap
    @ViewModelKey(SavingsCenterEducationViewModel::class)
    internal abstract fun bindSavingsCenterEducationViewModel(
        savingsCenterEducationViewModel: SavingsCenterEducationViewModel
    ): ViewModel
}
