/*
 * Registers LocationServicesDialogViewModel in the Dagger multibound ViewModel map, keyed by its
 * class through ViewModelKey, so a lookup by that class returns it.
 */
package com.taltelin.mobile.onboarding.dagger

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.onboarding.location.LocationServicesDialogViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class LocationServicesModule {

    @ViewModelKey(LocationServicesDialogViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindLocationServicesDialogViewModel(
        viewModel: LocationServicesDialogViewModel
    ): ViewModel
}
