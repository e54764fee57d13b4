/*
 * Registers the forgot-password activity and its five fragments with dagger-android, giving each
 * its own generated subcomponent. Every subcomponent installs both the view model binding and the
 * user API module, so each screen's injected ViewModelProvider.Factory has ForgotPasswordViewModel
 * available. Screens share one instance because the fragments ask ViewModelProviders for it
 * against their activity, not because of anything in this module.
 */
package com.taltelin.mobile.user.config

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import com.taltelin.mobile.user.ui.AccountRecoveryOptionsFragment
import com.taltelin.mobile.user.ui.CreateNewPasswordFragment
import com.taltelin.mobile.user.ui.EnterEmailAccountRecoveryFragment
import com.taltelin.mobile.user.ui.ForgotPasswordActivity
import com.taltelin.mobile.user.ui.ForgotPasswordEmailSentFragment
import com.taltelin.mobile.user.ui.ForgotPasswordViewModel
import com.taltelin.mobile.user.ui.ValidateSmsFragment
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Registers the screens of the forgot-password flow with dagger-android. They share one
 * [ForgotPasswordViewModel], scoped to the activity.
 */
@Module
abstract class ForgotPasswordFeatureModule {

    /**
     * The activity subcomponent carries the activity scope. Retrofit, which UserServiceModule
     * needs, must be bound in an ancestor component, or the graph fails to compile.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [ForgotPasswordViewModelModule::class, UserServiceModule::class])
    abstract fun contributeForgotPasswordActivity(): ForgotPasswordActivity

    /**
     * Each fragment subcomponent carries the fragment scope and installs both modules itself, so
     * its multibound view model map contains the ForgotPasswordViewModel entry.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [ForgotPasswordViewModelModule::class, UserServiceModule::class])
    abstract fun contributeEnterEmailAccountRecoveryFragment(): EnterEmailAccountRecoveryFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ForgotPasswordViewModelModule::class, UserServiceModule::class])
    abstract fun contributeAccountRecoveryOptionsFragment(): AccountRecoveryOptionsFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ForgotPasswordViewModelModule::class, UserServiceModule::class])
    abstract fun contributeValidateSmsFragment(): ValidateSmsFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ForgotPasswordViewModelModule::class, UserServiceModule::class])
    abstract fun contributeCreateNewPasswordFragment(): CreateNewPasswordFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ForgotPasswordViewModelModule::class, UserServiceModule::class])
    abstract fun contributeForgotPasswordEmailSentFragment(): ForgotPasswordEmailSentFragment

    /**
     * Binds [ForgotPasswordViewModel] into the view model map.
     */
    @Module
    abstract class ForgotPasswordViewModelModule {
        @Binds
        @IntoMap
        @ViewModelKey(ForgotPasswordViewModel::class)
        abstract fun bindForgotPasswordViewModel(viewModel: ForgotPasswordViewModel): ViewModel
    }
}
