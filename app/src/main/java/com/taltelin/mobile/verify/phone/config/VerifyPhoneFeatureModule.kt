/*
 * Declares Dagger subcomponents through ContributesAndroidInjector for the phone verification
 * screens: two fragments and one activity. Each generated subcomponent is built from its own
 * listed modules together with the bindings of the component that installs this module, so a
 * screen can only inject what those sources provide.
 */
package com.taltelin.mobile.verify.phone.config

import com.taltelin.mobile.communityrewards.config.CommunityRewardsServiceModule
import com.taltelin.mobile.myaccount.config.AccountsServiceModule
import com.taltelin.mobile.myaccount.config.MyAccountViewModelModule
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.user.config.UserServiceModule
import com.taltelin.mobile.verify.phone.ui.ManagePhoneNumberFragment
import com.taltelin.mobile.verify.phone.ui.ValidatePhoneNumberFragment
import com.taltelin.mobile.verify.phone.ui.VerifyPhoneNumberActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Feature module used to register Dagger Components for verification classes.
 */
@Module
abstract class VerifyPhoneFeatureModule {
    /**
     * The manage screen's subcomponent is fragment-scoped and draws on the view-model, user and
     * accounts modules.
     */
    @FragmentScope
    @ContributesAndroidInjector(
        modules = [
            VerifyPhoneViewModelModule::class,
            UserServiceModule::class,
            AccountsServiceModule::class
        ]
    )
    abstract fun contributeManagePhoneNumberFragmentNew(): ManagePhoneNumberFragment

    /**
     * Only the validate screen adds MyAccountViewModelModule and CommunityRewardsServiceModule to
     * its module list.
     */
    @FragmentScope
    @ContributesAndroidInjector(
        modules = [
            MyAccountViewModelModule::class,
            VerifyPhoneViewModelModule::class,
            UserServiceModule::class,
            AccountsServiceModule::class,
            CommunityRewardsServiceModule::class
        ]
    )
    abstract fun contributeValidatePhoneNumberFragment(): ValidatePhoneNumberFragment

    /**
     * Lists the same three modules as the manage fragment, but under ActivityScope instead of
     * FragmentScope.
     */
    @ActivityScope
    @ContributesAndroidInjector(
        modules = [
            VerifyPhoneViewModelModule::class,
            UserServiceModule::class,
            AccountsServiceModule::class
        ]
    )
    abstract fun contributeVerifyPhoneNumberActivity(): VerifyPhoneNumberActivity
}
