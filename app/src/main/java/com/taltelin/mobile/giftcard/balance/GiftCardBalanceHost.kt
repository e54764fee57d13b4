package com.taltelin.mobile.giftcard.balance

/**
 * The gift card balance screen that its steps (form, capture, balance) navigate through.
 */
interface GiftCardBalanceHost {

    /** Scan the card with the camera. */
    fun onNavigateToCapture()

    /** Show the balance of the card; [fromCapture] when the number was scanned. */
    fun onNavigateToBalance(cardNumber: String, pin: String, fromCapture: Boolean)

    /** Type the card number and PIN. */
    fun onNavigateToGiftCardForm()

    /** Type the card number and PIN, starting from the given values. */
    fun onNavigateToGiftCardForm(cardNumber: String, pin: String)

    /** Whether the app may use the camera to scan the card. */
    fun hasCameraPermission(): Boolean
}
