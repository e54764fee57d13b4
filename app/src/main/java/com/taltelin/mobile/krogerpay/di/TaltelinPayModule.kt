/*
 * Wires the payment screens into dagger.android injection. It is installed in the activity
 * subcomponent declared by the activity module, and it declares one child subcomponent per
 * fragment, creates the HTTP service interface from Retrofit, and adds the screens' view models to
 * a map keyed by class. The fragment subcomponents list no modules of their own, so each fragment
 * resolves the service and the view-model map through this module's bindings in the parent
 * activity subcomponent. A fragment must be declared here before it can be injected.
 */
package com.taltelin.mobile.krogerpay.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.krogerpay.service.TaltelinPayService
import com.taltelin.mobile.krogerpay.ui.benefits.TaltelinPayBenefitsFragment
import com.taltelin.mobile.krogerpay.ui.feeback.FeedbackViewModel
import com.taltelin.mobile.krogerpay.ui.feeback.QualtricsFeedbackFragment
import com.taltelin.mobile.krogerpay.ui.krogerpayentry.TaltelinPayFragment
import com.taltelin.mobile.krogerpay.ui.login.TaltelinPayLoginFragment
import com.taltelin.mobile.krogerpay.ui.payment.GoogleVoiceDialogFragment
import com.taltelin.mobile.krogerpay.ui.payment.TaltelinPayHelpSheetFragment
import com.taltelin.mobile.krogerpay.ui.payment.TaltelinPayPaymentFragment
import com.taltelin.mobile.krogerpay.ui.payment.PaymentSelectionSheetFragment
import com.taltelin.mobile.krogerpay.ui.payment.QRcodeDialogFragment
import com.taltelin.mobile.krogerpay.ui.pin.TaltelinPayPinEntryFragment
import com.taltelin.mobile.krogerpay.ui.settings.TaltelinPaySettingsFragment
import com.taltelin.mobile.krogerpay.ui.twofactor.TwoFactorModalDialogFragment
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPayBenefitsViewModel
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPayHelpSheetViewModel
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPayLoginViewModel
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPaySettingViewModel
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPayViewModel
import com.taltelin.mobile.krogerpay.viewmodel.PaymentsViewModel
import com.taltelin.mobile.krogerpay.viewmodel.PinEntryViewModel
import com.taltelin.mobile.krogerpay.viewmodel.TwoFactorModalViewModel
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

@Module
abstract class TaltelinPayModule {

    /**
     * Each contributor generates a subcomponent scoped with FragmentScope, so a FragmentScope
     * binding is created once per fragment instance; injection still happens only when the
     * fragment asks the dagger.android injector, directly or through a base class.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeTaltelinPayFragment(): TaltelinPayFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeQualtricsFeedbackFragment(): QualtricsFeedbackFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeGoogleVoiceDialogFragment(): GoogleVoiceDialogFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeQRcodeDialogFragment(): QRcodeDialogFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeTaltelinPayPaymentFragment(): TaltelinPayPaymentFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeTaltelinPayHelpSheetFragment(): TaltelinPayHelpSheetFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeTaltelinPaySettingsFragment(): TaltelinPaySettingsFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeTaltelinPayLoginFragment(): TaltelinPayLoginFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeTaltelinPayBenefitsFragment(): TaltelinPayBenefitsFragment

    /**
     * Dagger keys the subcomponent on the return type, so a method name that differs from the
     * fragment class only changes generated class names.
     */
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeKPinEntryFragment(): TaltelinPayPinEntryFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeTaltelinPayTwoFactorDialogFragment(): TwoFactorModalDialogFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeKPaymentSelectionSheetFragment(): PaymentSelectionSheetFragment

    companion object {
        /**
         * No scope annotation is present, so Dagger calls this for every injection that needs the
         * service, and each call creates a fresh Retrofit proxy from the Retrofit binding found
         * elsewhere in the graph.
         */
        @Provides
        fun provideTaltelinPayService(retrofit: Retrofit): TaltelinPayService {
            return retrofit.create(TaltelinPayService::class.java)
        }
    }

    @Binds
    @IntoMap
    @ViewModelKey(TaltelinPaySettingViewModel::class)
    abstract fun bindTaltelinPaySettingViewModel(viewModel: TaltelinPaySettingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FeedbackViewModel::class)
    abstract fun bindFeedbackViewModel(viewModel: FeedbackViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TaltelinPayLoginViewModel::class)
    abstract fun bindTaltelinPayLoginViewModel(viewModel: TaltelinPayLoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TaltelinPayBenefitsViewModel::class)
    abstract fun bindTaltelinPayBenefitsViewModel(viewModel: TaltelinPayBenefitsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TaltelinPayViewModel::class)
    abstract fun bindTaltelinPayViewModel(viewModel: TaltelinPayViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PinEntryViewModel::class)
    abstract fun bindPinEntryViewModel(viewModel: PinEntryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TwoFactorModalViewModel::class)
    abstract fun bindTwoFactorModalViewModel(viewModel: TwoFactorModalViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaymentsViewModel::class)
    abstract fun bindPaymentsViewModel(viewModel: PaymentsViewModel): ViewModel

    /**
     * These entries live in the activity subcomponent, so its fragments see them, while other
     * activities' graphs do not.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TaltelinPayHelpSheetViewModel::class)
    abstract fun bindTaltelinPayHelpSheetViewModel(viewModel: TaltelinPayHelpSheetViewModel): ViewModel
}
