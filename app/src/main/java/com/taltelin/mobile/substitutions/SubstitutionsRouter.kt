/*
 * Translates substitution states into calls on a SubstitutionsHost, which owns the screens, the
 * progress frame and the view model. routeToFragment decides what to show once a state is reached,
 * and nextStep decides what happens when the user moves on from the current state. Apart from
 * LOADING, every branch of routeToFragment first hides the progress frame and then makes exactly
 * one host call. States matched by neither list fall into an else branch that shows the submission
 * error dialog.
 */
package com.taltelin.mobile.substitutions

import com.taltelin.mobile.substitutions.interfaces.SubstitutionsHost
import com.taltelin.mobile.substitutions.models.SubstitutionState

class SubstitutionsRouter(private val host: SubstitutionsHost) {

    /**
     * Every branch except LOADING hides the progress frame before changing the screen, so a
     * spinner from an earlier load never stays over the new content.
     */
    fun routeToFragment(route: SubstitutionState) {
        when (route) {
            SubstitutionState.LANDING -> {
                host.hideProgressFrame()
                host.loadIntroFragment()
            }
            SubstitutionState.SUBACTION -> {
                host.hideProgressFrame()
                host.loadSubActionFragment()
            }
            SubstitutionState.CONFIRMATION -> {
                host.hideProgressFrame()
                // The two confirmation states share one screen, told apart by this flag: true
                // here, false for CONFIRMATION_NOACTION.
                host.loadConfirmationFragment(true)
            }
            SubstitutionState.CONFIRMATION_NOACTION -> {
                host.hideProgressFrame()
                host.loadConfirmationFragment(false)
            }
            // The progress frame is left as it is, so whatever loading indicator is already
            // showing stays visible.
            SubstitutionState.LOADING -> {
                // no-op
            }
            SubstitutionState.CONFIRMATION_SENDING -> {
                host.hideProgressFrame()
                host.setSendingSubmissionState()
            }
            SubstitutionState.CONFIRMATION_ERROR -> {
                host.hideProgressFrame()
                host.showSubmissionErrorDialog()
            }
            SubstitutionState.ERROR -> {
                host.hideProgressFrame()
                host.loadGetOrderErrorFragment()
            }
            SubstitutionState.DISMISS -> {
                host.hideProgressFrame()
                host.finish()
            }
            // These four end states share one completed screen, which gets the state itself to
            // decide what it shows.
            SubstitutionState.THANKYOU,
            SubstitutionState.COMPLETED,
            SubstitutionState.SUBSTITUTION_WINDOW_EXPIRED,
            SubstitutionState.PICKUP_WINDOW_EXPIRED -> {
                host.hideProgressFrame()
                host.loadCompletedFragment(route)
            }
            else -> {
                host.hideProgressFrame()
                host.showSubmissionErrorDialog()
            }
        }
    }

    /**
     * Runs when the user advances from the given state, so the branch is chosen by where the user
     * is, not by where they are going.
     */
    fun nextStep(state: SubstitutionState) {
        when (state) {
            SubstitutionState.LANDING -> {
                // The expiry check comes first, so an expired window sends the user to the expired
                // page even from the landing screen.
                if (host.viewModel.expirationHasEnded()) {
                    host.goToExpiredPage()
                    return
                }
                host.viewModel.nextSubstitution
                host.goToSubaction()
            }
            SubstitutionState.SUBACTION -> {
                if (host.viewModel.expirationHasEnded()) {
                    host.goToExpiredPage()
                    return
                }
                // A null next substitution means every item has been handled, so the flow moves to
                // confirmation; otherwise another sub-action screen opens.
                if (host.viewModel.nextSubstitution == null) {
                    host.goToConfirmationPage()
                } else {
                    host.goToSubaction()
                }
            }
            // CONFIRMATION, CONFIRMATION_ERROR and CONFIRMATION_RETRY all resubmit through
            // confirmSubstitutions, whereas the no-action confirmation completes without
            // confirming.
            SubstitutionState.CONFIRMATION -> {
                host.confirmSubstitutions()
            }
            SubstitutionState.CONFIRMATION_NOACTION -> {
                host.completeSubstitutions()
            }
            SubstitutionState.CONFIRMATION_ERROR -> {
                host.confirmSubstitutions()
            }
            SubstitutionState.COMPLETED, SubstitutionState.ERROR -> {
                host.dismissSubstitutions()
            }
            SubstitutionState.THANKYOU -> {
                host.dismissSubstitutions()
            }
            SubstitutionState.SUBSTITUTION_WINDOW_EXPIRED,
            SubstitutionState.PICKUP_WINDOW_EXPIRED -> {
                host.dismissSubstitutions()
            }
            // Advancing while a submission is in flight does nothing, so a second tap cannot send
            // the confirmation twice.
            SubstitutionState.CONFIRMATION_SENDING -> {
            }
            SubstitutionState.CONFIRMATION_RETRY -> {
                host.confirmSubstitutions()
            }
            else -> {
                host.showSubmissionErrorDialog()
            }
        }
    }
}
