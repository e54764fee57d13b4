/*
 * Registers ShopInStoreModeViewModel in the Dagger map of view models under its own class key, so
 * a map-backed ViewModelProvider.Factory can create it.
 */
package com.taltelin.mobile.home.shopinstoremode.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.home.shopinstoremode.ShopInStoreModeViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ShopInStoreModeModule {

    @Binds
    @IntoMap
    @ViewModelKey(ShopInStoreModeViewModel::class)
    abstract fun bindShopInStoreModeViewModel(viewModel: ShopInStoreModeViewModel): ViewModel
}
