/*
 * Registers the cash out activity and its four screens with Dagger Android, giving each one its
 * own injector subcomponent. It also adds the cash out view model to the ViewModel map. Including
 * the Savings Center module makes that module's bindings, and those of the modules it includes,
 * available here.
 */
package com.taltelin.mobile.coupon.cashback.savings.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.coupon.cashback.savings.view.CashBackCashOutActivity
import com.taltelin.mobile.coupon.cashback.savings.view.CashBackCashOutFragment
import com.taltelin.mobile.coupon.cashback.savings.view.CashOutCompleteFragment
import com.taltelin.mobile.coupon.cashback.savings.view.CashOutPaypalFragment
import com.taltelin.mobile.coupon.cashback.savings.view.CashOutShoppersCardFragment
import com.taltelin.mobile.coupon.cashback.savings.vm.CashBackCashOutViewModel
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * The cash out flow: its activity, its screens and its view model.
 */
@Module(includes = [CashBackSavingsCenterModule::class])
abstract class CashBackCashOutFeatureModule {

    /**
     * ActivityScope makes any scoped binding exist once per cash out activity subcomponent.
     */
    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributesCashBackCashOutActivity(): CashBackCashOutActivity

    /**
     * Each fragment gets its own FragmentScope subcomponent, so scoped objects are not shared
     * between the four screens.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributesCashBackCashOutFragment(): CashBackCashOutFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributesCashOutCompleteFragment(): CashOutCompleteFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributesCashOutPaypalFragment(): CashOutPaypalFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributesCashOutShoppersCardFragment(): CashOutShoppersCardFragment

    /**
     * The entry is keyed by the view model class. Adding a second binding with the same key
     * anywhere in the graph makes Dagger reject the duplicate map key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CashBackCashOutViewModel::class)
    abstract fun bindCashBackCashOutViewModel(viewModel: CashBackCashOutViewModel): ViewModel
}
