/*
 * Dagger wiring for the wallet card screens: it binds the add/edit presenter to its contract, adds
 * CardManagementViewModel to the view model map, generates fragment-scoped injectors for two
 * fragments, and creates WalletService from Retrofit. The fragment injectors list no extra
 * modules, so they resolve dependencies from the component that installs this module.
 */
package com.taltelin.mobile.wallet.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.checkout.payment.WalletService
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import com.taltelin.mobile.wallet.ui.AddEditCardContract
import com.taltelin.mobile.wallet.ui.AddEditCardFragment
import com.taltelin.mobile.wallet.ui.AddEditCardPresenter
import com.taltelin.mobile.wallet.ui.SelectCardFragment
import com.taltelin.mobile.wallet.viewmodel.CardManagementViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

@Module
abstract class WalletModule {

    @Binds
    abstract fun bindAddEditCardPresenter(presenter: AddEditCardPresenter): AddEditCardContract.Presenter

    @Binds
    @IntoMap
    @ViewModelKey(CardManagementViewModel::class)
    abstract fun bindsCardManagementViewModel(viewModel: CardManagementViewModel): ViewModel

    /**
     * Empty parentheses are the same as no arguments: no extra modules are installed.
     */
    @ContributesAndroidInjector()
    @FragmentScope
    abstract fun contributeAddEditCardFragment(): AddEditCardFragment

    @ContributesAndroidInjector
    @FragmentScope
    abstract fun contributeSelectCardFragment(): SelectCardFragment

    companion object {

        /**
         * Provides the WalletService.
         */
        @Provides
        fun provideWalletService(retrofit: Retrofit): WalletService {
            // Retrofit implements the interface from its annotated methods; the provider has no
            // scope, so each injection calls create again.
            return retrofit.create(WalletService::class.java)
        }
    }
}
