/*
 * Adds VerifyPhoneViewModel to Dagger's multibound map of ViewModel, keyed by its class through
 * ViewModelKey, so a lookup by that class yields this injected instance.
 */
package com.taltelin.mobile.verify.phone.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import com.taltelin.mobile.verify.phone.ui.VerifyPhoneViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Binds [VerifyPhoneViewModel] into the view model map.
 */
@Module
abstract class VerifyPhoneViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(VerifyPhoneViewModel::class)
    abstract fun bindVerifyPhoneViewModel(viewModel: VerifyPhoneViewModel): ViewModel
}
