/*
 * Registers ChooseDestinyViewModel in Dagger's class-keyed map of ViewModel providers, so a
 * factory that reads the map can create it.
 */
package com.taltelin.mobile.chooseDestiny.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Binds [ChooseDestinyViewModel] into the view model map.
 */
@Module
abstract class ChooseDestinyViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(ChooseDestinyViewModel::class)
    abstract fun bindChooseDestinyViewModel(viewModel: ChooseDestinyViewModel): ViewModel
}
