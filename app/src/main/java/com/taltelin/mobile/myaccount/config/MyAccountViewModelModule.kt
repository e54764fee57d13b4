package com.taltelin.mobile.myaccount.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.myaccount.ui.MyAccountViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * ViewModel related module
 *
 */
@Module
abstract class MyAccountViewModelModule {

    /**
     * Binds [MyAccountViewModel] to the corresponding key for the multi-binding
     */
    @Binds
    @IntoMap
    @ViewModelKey(MyAccountViewModel::class)
    abstract fun bindsMyAccountViewModel(viewModel: MyAccountViewModel): ViewModel
}
