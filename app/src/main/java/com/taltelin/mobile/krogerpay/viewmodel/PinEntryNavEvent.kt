package com.taltelin.mobile.krogerpay.viewmodel

/**
 * PinEntryViewModel posts these wrapped in Event. FingerPrintEnrollment follows a confirmed new
 * pin when fingerprint is enabled. FingerPrintAuth follows EnterPin.
 */
sealed class PinEntryNavEvent {
    /**
     * Brings up biometric authorization
     */
    object FingerPrintEnrollment : PinEntryNavEvent()

    object FingerPrintAuth : PinEntryNavEvent()

    /**
     * Pin setup, or resetting pin, initial entry
     */
    data class CreatePin(val isNewUser: Boolean) : PinEntryNavEvent()

    /**
     * Enter pin to verify who we are
     */
    object EnterPin : PinEntryNavEvent()

    /**
     * Correct Pin provided
     */
    object PinSuccess : PinEntryNavEvent()

    /**
     * Re entered pin did not match the one entered intially during setup
     */
    object PinMismatch : PinEntryNavEvent()

    /**
     * Re enter pin to finish set up
     */
    object PinReEnter : PinEntryNavEvent()

    /**
     * Wrong Pin Alert
     */
    object WrongPinAlert : PinEntryNavEvent()

    /**
     * Max attempt Alert
     */
    object MaxAttemptAlert : PinEntryNavEvent()
}
