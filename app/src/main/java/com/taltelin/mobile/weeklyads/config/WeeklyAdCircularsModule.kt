/*
 * Registers three weekly ad view models in the multibound view model map, each keyed by its own
 * class, so code reading the map can build them by class.
 */
package com.taltelin.mobile.weeklyads.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.circular.vm.ProductsViewModel
import com.taltelin.mobile.circular.vm.WeeklyAdCircularsViewModel
import com.taltelin.mobile.circular.vm.WeeklyAdItemViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * The view models of the weekly ad screens.
 */
@Module
abstract class WeeklyAdCircularsModule {

    /**
     * Binds makes no new instance; it exposes the injected view model as a plain ViewModel entry
     * of the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(WeeklyAdCircularsViewModel::class)
    abstract fun bindWeeklyAdCircularsViewModel(viewModel: WeeklyAdCircularsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WeeklyAdItemViewModel::class)
    abstract fun bindWeeklyAdItemViewModel(viewModel: WeeklyAdItemViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProductsViewModel::class)
    abstract fun bindProductsViewModel(viewModel: ProductsViewModel): ViewModel
}
