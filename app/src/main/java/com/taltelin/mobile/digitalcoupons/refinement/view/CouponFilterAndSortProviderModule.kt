/*
 * Dagger module that puts CouponFilterAndSortViewModel into the ViewModel multibinding map under
 * its class key, so the injected factory can build it, and includes CouponProviderModule's
 * bindings.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.digitalcoupons.di.CouponProviderModule
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module(includes = [CouponProviderModule::class])
abstract class CouponFilterAndSortProviderModule {
  @Binds
  @IntoMap
  @ViewModelKey(CouponFilterAndSortViewModel::class)
  abstract fun bindCouponFilterAndSortViewModel(viewModel: CouponFilterAndSortViewModel): ViewModel
}
