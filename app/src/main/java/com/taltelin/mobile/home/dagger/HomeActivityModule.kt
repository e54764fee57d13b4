package com.taltelin.mobile.home.dagger

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.espot.ESpotModule
import com.taltelin.mobile.home.emaildialog.EmailCaptureDialogViewModel
import com.taltelin.mobile.home.modality.defaultmodality.DefaultedModalityDialogViewModel
import com.taltelin.mobile.home.modality.modalityawareness.ModalityAwarenessDialogViewModel
import com.taltelin.mobile.home.modality.useship.UseShipDialogViewModel
import com.taltelin.mobile.home.viewmodel.HomeActivityViewModel
import com.taltelin.mobile.krogerpay.ui.twofactor.TwoFactorModalDialogFragment
import com.taltelin.mobile.krogerpay.viewmodel.TwoFactorModalViewModel
import com.taltelin.mobile.mypurchases.common.di.MyPurchasesNetworkModule
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * This is the main module for the HomeActivity.
 */
@Module(
    includes = [
        MyPurchasesNetworkModule::class,
        ESpotModule::class
    ]
)
/**
 * Several fragment injectors in HomeFragmentModule list this module, as does the HomeActivity
 * injector. Each of those subcomponents gets its own copy of every binding here, including
 * MyPurchasesNetworkModule and ESpotModule. A ViewModel or injector added here therefore appears
 * in all of them. Everything it depends on must be resolvable from each of those subcomponents,
 * not only from the HomeActivity one.
 */
abstract class HomeActivityModule {
    /**
     * Needed to provide a ViewModel for the HomeActivity to instantiate.
     * @return ViewModel for HomeActivity.
     */
    @ViewModelKey(HomeActivityViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindHomeActivityVieWModel(viewModel: HomeActivityViewModel): ViewModel

    /**
     * Needed to provide a ViewModel for the EmailCaptureDialogFragment to instantiate.
     * @return ViewModel for EmailCaptureDialogFragment.
     */
    @ViewModelKey(EmailCaptureDialogViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindEmailRequestDialogViewModel(viewModel: EmailCaptureDialogViewModel): ViewModel

    /**
     * Needed to handle a dagger dependency when creating the TwoFactor Dialog Fragment
     */
    @ContributesAndroidInjector
    abstract fun contributeTaltelinPayTwoFactorDialogFragment(): TwoFactorModalDialogFragment

    /**
     * Needed to provide a ViewModel for the TwoFactor Dialog fragment to instantiate
     */
    @ViewModelKey(TwoFactorModalViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindTwoFactorModalViewModel(viewModel: TwoFactorModalViewModel): ViewModel

    /**
     * Needed to provide a ViewModel for the Defaulted Modality dialog to instantiate
     */
    @ViewModelKey(DefaultedModalityDialogViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindDefaultedModalityDialogViewModel(viewModel: DefaultedModalityDialogViewModel): ViewModel

    /**
     * Needed to provide a ViewModel for the UseShip dialog to instantiate
     */
    @ViewModelKey(UseShipDialogViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindUseShipDialogViewModel(viewModel: UseShipDialogViewModel): ViewModel

    /**
     * Needed to provide a ViewModel for the Awareness dialog to instantiate
     */
    @ViewModelKey(ModalityAwarenessDialogViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindModalityAwarenessDialogViewModel(viewModel: ModalityAwarenessDialogViewModel): ViewModel
}
