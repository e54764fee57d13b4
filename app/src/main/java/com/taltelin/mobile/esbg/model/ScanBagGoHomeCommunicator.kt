package com.taltelin.mobile.esbg.model

/**
 * Operations the Scan, Bag & Go home screen must perform.
 */
sealed class ScanBagGoHomeCommunicator {
    /** Open the payment path sheet (weigh path when unweighed items need a scale). */
    data class ShowPaymentPath(val isWeighPath: Boolean, val fromCheckout: Boolean) : ScanBagGoHomeCommunicator()

    /** Freeze (true) or resume (false) the scanner. */
    data class FreezeScanner(val freeze: Boolean) : ScanBagGoHomeCommunicator()

    /** The session is configured: start scanning. */
    object StartScanning : ScanBagGoHomeCommunicator()
}
