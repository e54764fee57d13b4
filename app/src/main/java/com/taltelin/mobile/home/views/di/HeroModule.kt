/*
 * Registers HeroViewModel in the Dagger map of ViewModel bindings, keyed by its class, wherever
 * that map is injected.
 */
package com.taltelin.mobile.home.views.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.home.hero.viewmodel.HeroViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class HeroModule {
    @Binds
    @IntoMap
    @ViewModelKey(HeroViewModel::class)
    abstract fun bindHeroViewModel(viewModel: HeroViewModel): ViewModel
}
