package com.taltelin.mobile.onboarding.push

/**
 * Contract between the push notifications opt-in screens and their presenter.
 */
interface PushNotificationsOnboardingContract {

    interface View {
        fun updateTextToNever()

        fun getMappedGUID()

        fun updatePrefsForNotNowOrNeverSelection()
    }

    interface Presenter {
        fun attachView(view: View)

        fun detachView()

        fun handleSecondaryButtonText()

        fun updatePrefsForNotNowOrNeverSelection()

        fun registerForPush(optIn: Boolean)
    }
}
