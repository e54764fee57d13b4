/*
 * Registers LoadingActivityViewModel in the multibound ViewModel map under its class key, and
 * includes BootstrapModule's bindings in the same graph as this module.
 */
package com.taltelin.mobile.loading

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.bootstrap.BootstrapModule
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module(includes = [BootstrapModule::class])
abstract class LoadingModule {
    @Binds
    @IntoMap
    @ViewModelKey(LoadingActivityViewModel::class)
    abstract fun bindsLoadingActivityViewModel(viewModel: LoadingActivityViewModel): ViewModel
}
