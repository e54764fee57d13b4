/*
 * Adds the favorites view model to Dagger's multibound ViewModel map under its own class key, so
 * it can be looked up by class.
 */
package com.taltelin.mobile.favorites.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.favorites.view.data.FavoritesViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class FavoritesModule {

    @Binds
    @IntoMap
    @ViewModelKey(FavoritesViewModel::class)
    abstract fun bindFavoritesViewModel(viewModel: FavoritesViewModel): ViewModel
}
