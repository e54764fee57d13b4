/*
 * Removes hyphens and surrounding whitespace from the card number, then forwards it with the PIN
 * to the view, marked as not captured.
 */
package com.taltelin.mobile.giftcard.balance

import javax.inject.Inject

/**
 * Gift card form presenter
 */
class GiftCardFormPresenter @Inject constructor(
) : GiftCardFormContract.Presenter() {

    override fun onNavigateToBalance(cardNumber: String, pin: String) {
        viewOrThrow.navigateToBalance(cardNumber.replace("-", "").trim(), pin, false)
    }
}
