package com.taltelin.mobile.giftcard.balance

import com.taltelin.mobile.components.mvp.AbstractPresenter

/**
 * Presenter and View definition for GiftCardFormFragment. See [GiftCardFormFragment].
 */
interface GiftCardFormContract {
    /**
     * View definition.
     */
    interface View {
        /**
         * fromCapture tells the host whether the card came from the capture screen.
         */
        fun navigateToBalance(cardNumber: String, pin: String, fromCapture: Boolean)
        fun navigateToCapture()
    }

    /**
     * Presenter definition.
     */
    abstract class Presenter : AbstractPresenter<GiftCardFormContract.View>() {
        /**
         * Unlike the View's navigateToBalance, this takes no fromCapture flag.
         */
        abstract fun onNavigateToBalance(cardNumber: String, pin: String)
    }
}
