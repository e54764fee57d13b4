/*
 * Registers StoreSelectionViewModel in the ViewModel map. It also lets injection sites ask for the
 * SelectedStoreValidator interface while Dagger supplies SelectedStoreValidator.Impl.
 */
package com.taltelin.mobile.registration.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.registration.ui.StoreSelectionViewModel
import com.taltelin.mobile.registration.util.SelectedStoreValidator
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Dagger module that provides a mapping from [StoreSelectionViewModel] to [ViewModel]
 * and binds the [SelectedStoreValidator] implementation.
 */
@Module
internal abstract class StoreSelectionModule {

    @Binds
    @IntoMap
    @ViewModelKey(StoreSelectionViewModel::class)
    internal abstract fun bindsStoresViewModel(viewModel: StoreSelectionViewModel): ViewModel

    /**
     * Impl must itself be injectable. Without a scope on Impl, each request gets a new instance.
     */
    @Binds
    internal abstract fun selectedStoreValidator(selectedStoreValidator: SelectedStoreValidator.Impl): SelectedStoreValidator
}
