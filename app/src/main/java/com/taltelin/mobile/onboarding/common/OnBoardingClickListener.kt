package com.taltelin.mobile.onboarding.common

/**
 * Click events for onboarding dialogs.
 */
interface OnBoardingClickListener {
    /**
     * Invoked when the user clicks the next button on an onboarding dialog view.
     */
    fun onNextClick()

    /**
     * Invoked when the user clicks the skip button on an onboarding dialog view.
     */
    fun onSkipClick()
}
