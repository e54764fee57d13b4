/*
 * Puts the four My Purchases view models into the ViewModel map keyed by class, and includes the
 * network module so their dependencies can be built. The bindings add no scope, so this module
 * only decides which classes can be created.
 */
package com.taltelin.mobile.mypurchases.common.di

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.mypurchases.MyPurchasesStateViewModel
import com.taltelin.mobile.mypurchases.actions.MyPurchasesActionViewModel
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import com.taltelin.mobile.mypurchases.list.MyPurchasesListViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * The view models the My Purchases screens share through their activity.
 */
@Module(includes = [MyPurchasesNetworkModule::class])
abstract class MyPurchasesModule {

    /**
     * A view model left out of this map cannot be created through the class-keyed lookup.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MyPurchasesStateViewModel::class)
    abstract fun bindStateViewModel(viewModel: MyPurchasesStateViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MyPurchasesActionViewModel::class)
    abstract fun bindActionViewModel(viewModel: MyPurchasesActionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MyPurchasesListViewModel::class)
    abstract fun bindListViewModel(viewModel: MyPurchasesListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MyPurchasesDetailsViewModel::class)
    abstract fun bindDetailsViewModel(viewModel: MyPurchasesDetailsViewModel): ViewModel
}
