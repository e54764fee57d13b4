/*
 * Dagger module that pulls in six coupon submodules and registers coupon injection targets. It
 * generates injectors for the refresh service and the activity, and adds the refresh action to the
 * set of modality-change actions. It also puts CouponViewModel in the view-model map under its
 * class key.
 */
package com.taltelin.mobile.coupon.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.coupon.CouponRefreshAction
import com.taltelin.mobile.coupon.browse.di.CouponBrowseModule
import com.taltelin.mobile.coupon.cashback.tab.di.CashBackSectionModule
import com.taltelin.mobile.coupon.common.tab.di.CouponTabModule
import com.taltelin.mobile.coupon.details.di.CouponDetailModule
import com.taltelin.mobile.coupon.product.di.CouponProductsModule
import com.taltelin.mobile.coupon.tab.di.CouponSectionModule
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.coupon.vm.CouponViewModel
import com.taltelin.mobile.digitalcoupons.service.CouponRefreshIntentService
import com.taltelin.mobile.modality.ModalityChangedAction
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import dagger.multibindings.IntoSet

/**
 * Provides for the dependencies required by coupon components.
 */
@Module(
    includes = [
        CouponProductsModule::class,
        CouponTabModule::class,
        CouponSectionModule::class,
        CashBackSectionModule::class,
        CouponBrowseModule::class,
        CouponDetailModule::class
    ]
)
interface CouponFeatureModule {
    /**
     * Generates a subcomponent so the service can receive field injection through dagger.android.
     */
    @ContributesAndroidInjector
    fun contributeCouponRefreshIntentService(): CouponRefreshIntentService

    /**
     * The activity's subcomponent carries ActivityScope, so bindings with that scope are shared
     * within one activity instance.
     */
    @ActivityScope
    @ContributesAndroidInjector
    fun contributeCouponActivity(): CouponActivity

    /**
     * Contributes to a Set of ModalityChangedAction, so anyone injecting that set also receives
     * CouponRefreshAction.
     */
    @Binds
    @IntoSet
    fun bindCouponRefreshAction(action: CouponRefreshAction): ModalityChangedAction

    /**
     * A factory that looks up CouponViewModel::class in the ViewModel map gets this binding.
     */
    @ViewModelKey(CouponViewModel::class)
    @Binds
    @IntoMap
    fun bindCouponViewModel(couponViewModel: CouponViewModel): ViewModel
}
