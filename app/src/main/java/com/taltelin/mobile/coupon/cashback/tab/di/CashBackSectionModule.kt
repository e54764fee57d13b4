/*
 * Wires the cash-back tab screens into Dagger. It includes CouponModule's bindings and generates
 * an Android injector for each of the two deal-list fragments. It also adds each fragment's view
 * model to a multibound ViewModel map under its own class key.
 */
package com.taltelin.mobile.coupon.cashback.tab.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.coupon.cashback.tab.view.AllCashBackDealsListFragment
import com.taltelin.mobile.coupon.cashback.tab.view.LoadedCashBackDealsListFragment
import com.taltelin.mobile.coupon.cashback.tab.vm.AllCashBackDealsListViewModel
import com.taltelin.mobile.coupon.cashback.tab.vm.LoadedCashBackDealsListViewModel
import com.taltelin.mobile.coupon.di.CouponModule
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * CashBack section module
 */
@Module(
    includes = [
        CouponModule::class
    ]
)
abstract class CashBackSectionModule {

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributesAllCashBackDealsListFragment(): AllCashBackDealsListFragment

    @Binds
    @IntoMap
    @ViewModelKey(AllCashBackDealsListViewModel::class)
    abstract fun bindAllCashBackDealsListViewModelViewModel(allCashBackDealsListViewModel: AllCashBackDealsListViewModel): ViewModel

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributesLoadedCashBackDealsListFragment(): LoadedCashBackDealsListFragment

    @Binds
    @IntoMap
    @ViewModelKey(LoadedCashBackDealsListViewModel::class)
    abstract fun bindLoadedCashBackDealsListViewModelViewModel(loadedCashBackDealsListViewModel: LoadedCashBackDealsListViewModel): ViewModel
}
