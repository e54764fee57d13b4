/*
 * Declares Dagger-Android injectors for four onboarding dialog fragments, and each becomes a
 * subcomponent with its own module list. The push, app-update and delivery-modal fragments share
 * OnboardingModule for their presenters. The location fragment uses LocationServicesModule for its
 * ViewModel.
 */
package com.taltelin.mobile.onboarding.dagger

import com.taltelin.mobile.onboarding.app_update_available.AppUpdateAvailableDialogFragment
import com.taltelin.mobile.onboarding.location.LocationServicesDialogFragment
import com.taltelin.mobile.onboarding.nuro.NuroDeliveryModalDialogFragment
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingDialogFragment
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
public abstract class OnboardingFeatureModule {

    @ContributesAndroidInjector(
        modules = [
            OnboardingModule::class
        ]
    )
    abstract fun contributePushNotificationsOnboardingDialogFragment(): PushNotificationsOnboardingDialogFragment

    @ContributesAndroidInjector(
        modules = [
            OnboardingModule::class
        ]
    )
    abstract fun contributeAppUpdateAvailableDialogFragment(): AppUpdateAvailableDialogFragment

    @ContributesAndroidInjector(
        modules = [
            OnboardingModule::class
        ]
    )
    abstract fun contributeNuroDeliveryModalDialogFragment(): NuroDeliveryModalDialogFragment

    /**
     * Only this subcomponent carries FragmentScope, and it brings in a ViewModel map entry instead
     * of a presenter binding.
     */
    @FragmentScope
    @ContributesAndroidInjector(
        modules = [
            LocationServicesModule::class
        ]
    )
    public abstract fun contributeLocationServicesDialogFragment(): LocationServicesDialogFragment
}
