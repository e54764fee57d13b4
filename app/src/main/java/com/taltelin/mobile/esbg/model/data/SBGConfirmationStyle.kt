package com.taltelin.mobile.esbg.model.data

/**
 * How the payment confirmation code is drawn for the exit check.
 */
enum class SBGConfirmationStyle {
    QR_CODE,
    BARCODE
}
