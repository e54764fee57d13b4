/*
 * Pairs a view that can open the Play Store, close the screen or set an OK result with a presenter
 * that reacts to the now and later buttons.
 */
package com.taltelin.mobile.onboarding.app_update_available

import com.taltelin.mobile.components.mvp.AbstractPresenter

/**
 * Contract between the app-update nudge and its presenter.
 */
interface AppUpdateAvailableOnboardingContract {

    interface View {
        fun takeUserToPlayStoreToUpdateApp()

        fun dismissAppUpdateScreen()

        fun setResultOkForResumeOnboarding()
    }

    abstract class Presenter : AbstractPresenter<View>() {
        abstract fun updateAppNowClicked()

        abstract fun updateAppLaterClicked()
    }
}
