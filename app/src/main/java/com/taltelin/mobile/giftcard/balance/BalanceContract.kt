/*
 * MVP contract for the gift card balance screen. The View shows loading, balance or error states
 * and navigates to the form or capture screens. The Presenter is attached to a View through
 * AbstractPresenter, is initialized with the card data and handles the user's follow-up choices.
 */
package com.taltelin.mobile.giftcard.balance

import com.taltelin.mobile.components.mvp.AbstractPresenter

interface BalanceContract {

    interface View {

        fun showBalanceLoading()

        fun showBalance(balanceResponse: BalanceResponse)

        fun navigateToGiftCardForm(cardNumber: String, pin: String)

        fun showError()

        fun navigateToCapture()
    }

    abstract class Presenter : AbstractPresenter<View>() {

        abstract fun initialize(cardNumber: String, pin: String, fromCapture: Boolean)

        abstract fun onEnterCardInfo()

        abstract fun onScanCard()

        abstract fun onCheckAnotherCard()

        abstract fun formatGiftCardNumber(cardNumber: String): String
    }
}
