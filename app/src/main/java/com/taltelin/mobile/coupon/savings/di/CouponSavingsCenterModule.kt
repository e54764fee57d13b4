/*
 * Adds SavingsCenterCouponViewModel to Dagger's ViewModel map, keyed by its class, and includes
 * CouponModule's bindings.
 */
package com.taltelin.mobile.coupon.savings.di

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.coupon.di.CouponModule
import com.taltelin.mobile.coupon.savings.vm.SavingsCenterCouponViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module(includes = [CouponModule::class])
abstract class CouponSavingsCenterModule {

    /**
     * Dagger uses the injected SavingsCenterCouponViewModel itself as the map value for this key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SavingsCenterCouponViewModel::class)
    abstract fun bindSavingsCenterCouponViewModel(
        savingsCenterCouponViewModel: SavingsCenterCouponViewModel
    ): ViewModel
}
