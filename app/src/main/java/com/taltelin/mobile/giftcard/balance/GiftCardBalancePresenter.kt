/*
 * Chooses the first screen and where back leads. On attach, an authenticated user is sent to
 * capture once and an unauthenticated one to sign-in once. The current and previous Action give
 * back routing one step of history. Capture is offered unless camera permission was requested
 * before, is not granted, and no rationale should be shown; in that case the form is used.
 */
package com.taltelin.mobile.giftcard.balance

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import javax.inject.Inject

/**
 * Presenter for displaying gift card balance screen.
 */
class GiftCardBalancePresenter @Inject constructor(
    private val taltelinContext: TaltelinContext
) : GiftCardBalanceContract.Presenter() {
    /**
     * One-shot guards, because attachView runs from both onCreate and onResume; nothing in this
     * class resets them.
     */
    private var navigatedToSignin = false
    private var firstFragmentLoaded = false
    private var previousAction: GiftCardBalanceContract.Action? = null
    private var currentAction: GiftCardBalanceContract.Action? = null

    override fun onViewAttached() {
        val userManagerComponent = taltelinContext.getComponent(
            TaltelinUserManagerComponent::class.java
        )
        val authenticated = userManagerComponent.isAuthenticated

        if (authenticated) {
            if (!firstFragmentLoaded) {
                firstFragmentLoaded = true
                onNavigateToCapture()
            }
        } else {
            if (!navigatedToSignin) {
                navigatedToSignin = true
                requireView().navigateToSignIn()
            }
        }
    }

    override fun currentAction(action: GiftCardBalanceContract.Action) {
        // Only one step of history is kept: Capture then Balance leaves previous Capture and
        // current Balance.
        previousAction = currentAction
        currentAction = action
    }

    override fun routeUserBack() {
        // A null current action means no screen has been shown yet, so back finishes the activity.
        currentAction?.let {
            when (it) {
                GiftCardBalanceContract.Action.Form -> {
                    // Back from the form returns to capture only if camera permission is granted.
                    if (requireView().hasCameraPermission()) {
                        requireView().navigateToCapture()
                    }
                    else {
                        requireView().finishActivity()
                    }
                }
                GiftCardBalanceContract.Action.Capture -> {
                    requireView().finishActivity()
                }
                GiftCardBalanceContract.Action.Balance -> {
                    // From Balance, back goes to capture when capture came before it, otherwise to
                    // an empty form, so typed numbers are not restored.
                    if (previousAction == GiftCardBalanceContract.Action.Capture) {
                        requireView().navigateToCapture()
                    }
                    else {
                        requireView().navigateToGiftCardForm()
                    }
                }
            }
            // Returning here keeps a handled action from also reaching finishActivity.
            return
        }
        requireView().finishActivity()
    }

    override fun onNavigateToCapture() {
        val showCapture = showCaptureScreen()
        if (showCapture) {
            requireView().navigateToCapture()
        }
        else {
            onNavigateToGiftCardForm()
        }
    }

    override fun onNavigateToBalance(cardNumber: String, pin: String, fromCapture: Boolean) {
        requireView().navigateToBalance(cardNumber, pin, fromCapture)
    }

    override fun onNavigateToGiftCardForm() {
        requireView().navigateToGiftCardForm()
    }

    override fun onNavigateToGiftCardForm(cardNumber: String, pin: String) {
        requireView().navigateToGiftCardForm(cardNumber, pin)
    }

    private fun showCaptureScreen() : Boolean {
        // An absent key reads as false, meaning permission has never been requested.
        val hasAskedForCameraPermission: Boolean = taltelinContext.
            getPreferencesManager().
        getBoolean(GiftCardBalanceActivity.PREF_ASKED_FOR_CAMERA_PERMISSION, false)

        // Trace: never asked gives true; asked and granted gives true; asked, denied and rationale
        // shown gives true; asked, denied and no rationale gives false, so onNavigateToCapture
        // goes to the form.
        return !hasAskedForCameraPermission ||
            requireView().hasCameraPermission() ||
            !requireView().hasCameraPermission() && requireView().shouldShowRequestPermissionRationale()

    }
}
