package com.taltelin.mobile.coupon.cashback.savings.model

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import com.taltelin.mobile.savings.cashout.api.model.CashOutBalance

/**
 * What the cash out confirmation screen shows for the result of a redemption.
 */
sealed class CashOutDisplayBalance {
    object Loading : CashOutDisplayBalance()

    /**
     * The result card: its title ([cardType]), icon and icon colour, body, whether the copy
     * reference disclaimer shows, and the button text.
     */
    class Loaded(
        val balance: CashOutBalance,
        val isSuccessful: Boolean,
        cardType: CharSequence?,
        @DrawableRes cardIcon: Int?,
        @AttrRes cardColor: Int,
        cardBody: CharSequence,
        showCopyReference: Boolean,
        val buttonText: String
    ) : CashOutDisplayBalance() {
        val titleText: CharSequence? = cardType
        val statusIcon: Int? = cardIcon
        val statusIconColor: Int = cardColor
        val descriptionText: CharSequence = cardBody
        val showDisclaimer: Boolean = showCopyReference
    }
}
