/*
 * Registers CuratedPromotionViewModel in a Dagger multibound map of ViewModel types keyed by
 * class.
 */
package com.taltelin.mobile.home.curatedpromotions.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.home.curatedpromotions.viewmodel.CuratedPromotionViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class CuratedPromotionsModule {

    /**
     * Dagger injects the CuratedPromotionViewModel instance and stores it as the map value under
     * its ViewModelKey.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CuratedPromotionViewModel::class)
    abstract fun bindCuratedPromotionViewModel(
        viewModel: CuratedPromotionViewModel
    ): ViewModel
}
