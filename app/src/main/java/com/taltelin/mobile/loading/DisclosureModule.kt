/*
 * Registers DisclosureActivityViewModel in Dagger's multibound ViewModel map under its class key,
 * so it can be looked up by class with its dependencies injected.
 */
package com.taltelin.mobile.loading

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class DisclosureModule {
    @Binds
    @IntoMap
    @ViewModelKey(DisclosureActivityViewModel::class)
    abstract fun bindsDisclosureActivityViewModel(viewModel: DisclosureActivityViewModel): ViewModel
}
