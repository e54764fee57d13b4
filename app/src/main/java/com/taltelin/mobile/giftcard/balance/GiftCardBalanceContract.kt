/*
 * Defines the MVP contract for the balance flow: the View carries out navigation and answers
 * camera-permission queries, while the Presenter receives navigation requests from fragments,
 * tracks which screen is shown and decides where back leads.
 */
package com.taltelin.mobile.giftcard.balance

import com.taltelin.mobile.components.mvp.AbstractPresenter

/**
 * Used to display gift card balance.
 */
interface GiftCardBalanceContract {

    /**
     * View definition.
     */
    interface View {
        fun navigateToBalance(cardNumber: String, pin: String, fromCapture: Boolean)
        fun navigateToSignIn()
        fun navigateToCapture()
        fun navigateToGiftCardForm()
        fun navigateToGiftCardForm(cardNumber: String, pin: String)
        fun hasCameraPermission(): Boolean
        fun shouldShowRequestPermissionRationale(): Boolean
        fun finishActivity()
    }

    /**
     * Presenter definition.
     */
    abstract class Presenter : AbstractPresenter<GiftCardBalanceContract.View>() {
        abstract fun onNavigateToCapture()
        abstract fun onNavigateToBalance(cardNumber: String, pin: String, fromCapture: Boolean)
        abstract fun onNavigateToGiftCardForm()
        abstract fun onNavigateToGiftCardForm(cardNumber: String, pin: String)
        /**
         * Called by the view each time it shows a screen; the presenter keeps this and the one
         * before it for back routing.
         */
        abstract fun currentAction(action: Action)
        abstract fun routeUserBack()
    }

    /**
     * One value per screen the activity can show; back routing switches on the current value and
     * the one before it.
     */
    enum class Action {
        Capture,
        Form,
        Balance
    }
}
