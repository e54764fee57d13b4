/*
 * Registers the scan-bag-go screen view models with Dagger so they can be looked up by class. Each
 * abstract @Binds method adds one entry to a multibound map: the key is the class named in
 * @ViewModelKey, and the value is that concrete view model, exposed as ViewModel. Any component
 * that installs this module also gets the included modules, which bring in the shopping list,
 * cart, coupon, wallet, checkout and product validation bindings.
 */
package com.taltelin.mobile.esbg.dagger

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.checkout.config.CheckoutServiceAPIModule
import com.taltelin.mobile.checkout.di.WalletServiceModule
import com.taltelin.mobile.digitalcoupons.di.CouponProviderModule
import com.taltelin.mobile.esbg.model.SbgCheckoutViewModel
import com.taltelin.mobile.esbg.model.SbgEntranceViewModel
import com.taltelin.mobile.esbg.model.SbgHomeViewModel
import com.taltelin.mobile.esbg.model.SbgPaymentViewModel
import com.taltelin.mobile.esbg.model.SbgProductViewModel
import com.taltelin.mobile.esbg.model.SbgScanScaleViewModel
import com.taltelin.mobile.esbg.model.SbgTransferToScoConfirmationViewModel
import com.taltelin.mobile.esbg.model.SbgTransferToScoViewModel
import com.taltelin.mobile.newcart.injection.CartModule
import com.taltelin.mobile.shoppinglist.di.ShoppingListRepositoryModule
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import commons.dagger.ProductValidationApiModule
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Enhanced ScanBagGo Dagger Module
 *
 */
@Module(
    includes = [
        ShoppingListRepositoryModule::class,
        CartModule::class,
        CouponProviderModule::class,
        WalletServiceModule::class,
        CheckoutServiceAPIModule::class,
        ProductValidationApiModule::class
    ]
)
abstract class EnhancedScanBagGoModule {
    @Binds
    @ViewModelKey(SbgProductViewModel::class)
    @IntoMap
    internal abstract fun bindSbgProductViewModel(
        sbgProductViewModel: SbgProductViewModel
    ): ViewModel

    @Binds
    @ViewModelKey(SbgCheckoutViewModel::class)
    @IntoMap
    internal abstract fun bindSbgCheckoutViewModel(
        sbgCheckoutViewModel: SbgCheckoutViewModel
    ): ViewModel

    @Binds
    @ViewModelKey(SbgHomeViewModel::class)
    @IntoMap
    internal abstract fun bindSbgHomeViewModel(
        sbgHomeViewModel: SbgHomeViewModel
    ): ViewModel

    @Binds
    @ViewModelKey(SbgPaymentViewModel::class)
    @IntoMap
    internal abstract fun bindSbgPaymentViewModel(
        sbgPaymentViewModel: SbgPaymentViewModel
    ): ViewModel

    @Binds
    @ViewModelKey(SbgScanScaleViewModel::class)
    @IntoMap
    internal abstract fun bindSbgScanScaleViewModel(
        sbgScanScaleViewModel: SbgScanScaleViewModel
    ): ViewModel

    @Binds
    @ViewModelKey(SbgTransferToScoViewModel::class)
    @IntoMap
    internal abstract fun bindSbgTransferToScoViewModel(
        sbgTransferToScoViewModel: SbgTransferToScoViewModel
    ): ViewModel

    @Binds
    @ViewModelKey(SbgTransferToScoConfirmationViewModel::class)
    @IntoMap
    internal abstract fun bindSbgTransferToScoConfirmationViewModel(
        sbgTransferToScoConfirmationViewModel: SbgTransferToScoConfirmationViewModel
    ): ViewModel

    @Binds
    @ViewModelKey(SbgEntranceViewModel::class)
    @IntoMap
    internal abstract fun bindSbgEntranceViewModel(
        sbgEntranceViewModel: SbgEntranceViewModel
    ): ViewModel
}
