/*
 * Adds RegistrationViewModel to Dagger's multibound map of ViewModel providers, keyed by class,
 * for any component that installs this module.
 */
package com.taltelin.mobile.registration.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.registration.ui.RegistrationViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Dagger module that provides a mapping from [RegistrationViewModel] to [ViewModel].
 */
@Module
internal abstract class RegistrationViewModelModule {

    /**
     * The installing component must be able to build RegistrationViewModel itself for this binding
     * to compile.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RegistrationViewModel::class)
    internal abstract fun bindsRegistrationViewModel(viewModel: RegistrationViewModel): ViewModel
}
