package com.taltelin.mobile.modifyorder.network

import com.taltelin.mobile.util.app.DetailItem

/**
 * Used to provide additional information about fraud messages.
 */
internal class FraudError(detail: DetailItem) : ModifyDetailError(detail) {
    /**
     * Used to provide additional information about when to show the fraud error. See [DetailItem.ValidationCode.FRAUD_POSTAUTH] for details.
     */
    val isForPostAuth = detail.validationCode == DetailItem.ValidationCode.FRAUD_POSTAUTH
}
