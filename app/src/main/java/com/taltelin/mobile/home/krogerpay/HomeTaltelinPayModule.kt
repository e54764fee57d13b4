package com.taltelin.mobile.home.krogerpay

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Bindings of the Taltelin Pay card on the home screen.
 */
@Module
interface HomeTaltelinPayModule {

    @Binds
    @IntoMap
    @ViewModelKey(TaltelinPayHomeViewModel::class)
    fun bindTaltelinPayHomeViewModel(viewModel: TaltelinPayHomeViewModel): ViewModel
}
