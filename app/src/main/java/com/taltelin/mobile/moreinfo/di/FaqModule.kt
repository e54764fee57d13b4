package com.taltelin.mobile.moreinfo.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.moreinfo.FaqViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Binds [FaqViewModel] into the view model map, for the FAQ list's subcomponent.
 */
@Module
abstract class FaqModule {

    @Binds
    @IntoMap
    @ViewModelKey(FaqViewModel::class)
    abstract fun bindFaqViewModel(viewModel: FaqViewModel): ViewModel
}
