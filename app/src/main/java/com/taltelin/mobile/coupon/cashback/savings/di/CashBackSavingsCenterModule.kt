/*
 * Puts the Savings Center cash back view model into the ViewModel map and pulls in CashBackModule.
 * Being internal, it can be included only by modules in the same Kotlin module.
 */
package com.taltelin.mobile.coupon.cashback.savings.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.coupon.cashback.savings.vm.SavingsCenterCashBackViewModel
import com.taltelin.mobile.coupon.di.CashBackModule
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * The cash back section of the Savings Center.
 */
@Module(includes = [CashBackModule::class])
internal abstract class CashBackSavingsCenterModule {

    /**
     * With Binds, the parameter type must itself be obtainable from the graph.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SavingsCenterCashBackViewModel::class)
    abstract fun bindSavingsCenterCashBackViewModel(viewModel: SavingsCenterCashBackViewModel): ViewModel
}
