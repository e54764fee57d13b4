/*
 * Binds each onboarding presenter contract interface to its concrete presenter class. A fragment
 * injected through a subcomponent that includes this module therefore gets the concrete presenter
 * when it asks for the contract type. The push, app-update and delivery-modal injectors all use
 * this module, so each of those subcomponents holds all three bindings, including ones its own
 * fragment does not use.
 */
package com.taltelin.mobile.onboarding.dagger

import com.taltelin.mobile.onboarding.app_update_available.AppUpdateAvailableOnboardingContract
import com.taltelin.mobile.onboarding.app_update_available.AppUpdateAvailableOnboardingPresenter
import com.taltelin.mobile.onboarding.nuro.NuroDeliveryModalContract
import com.taltelin.mobile.onboarding.nuro.NuroDeliveryModalPresenter
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingContract
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingPresenter
import dagger.Binds
import dagger.Module

@Module
public abstract class OnboardingModule {
    @Binds
    public abstract fun bindPushNotificationsOnboardingPresenter(
        presenter: PushNotificationsOnboardingPresenter
    ): PushNotificationsOnboardingContract.Presenter

    @Binds
    public abstract fun bindAppUpdateAvailableOnboardingPresenter(
        presenter: AppUpdateAvailableOnboardingPresenter
    ): AppUpdateAvailableOnboardingContract.Presenter

    @Binds
    public abstract fun bindNuroDeliveryModalPresenter(
        presenter: NuroDeliveryModalPresenter
    ): NuroDeliveryModalContract.Presenter
}
