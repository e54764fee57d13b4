/*
 * Puts PaymentCardLinksViewModel into Dagger's multibound ViewModel map, keyed by its class, so a
 * factory reading that map can build it.
 */
package com.taltelin.mobile.wallet.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import com.taltelin.mobile.wallet.viewmodel.PaymentCardLinksViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class PaymentCardLinksModule {

    @Binds
    @IntoMap
    @ViewModelKey(PaymentCardLinksViewModel::class)
    abstract fun bindsPaymentCardLinksViewModel(viewModel: PaymentCardLinksViewModel): ViewModel
}
