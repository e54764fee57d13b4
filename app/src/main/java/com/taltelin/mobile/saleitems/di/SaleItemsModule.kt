/*
 * Registers SaleItemsViewModel in Dagger's multibound map of ViewModel bindings under its class
 * key, so the component can provide it wherever that map is injected.
 */
package com.taltelin.mobile.saleitems.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.saleitems.view.data.SaleItemsViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class SaleItemsModule {

    @Binds
    @IntoMap
    @ViewModelKey(SaleItemsViewModel::class)
    abstract fun bindSaleItemsViewModel(
        viewModel: SaleItemsViewModel
    ): ViewModel
}
