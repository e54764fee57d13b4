package com.taltelin.mobile.coupon.cashback.savings.model

import androidx.annotation.DimenRes
import com.taltelin.design.components.KdsButtonStyle
import com.taltelin.mobile.R
import com.taltelin.mobile.savings.balance.model.SavingsBalance

/**
 * What the cash back balance view shows for a savings balance state.
 */
sealed class CashBackDisplayBalance {
    abstract val balance: SavingsBalance

    object Loading : CashBackDisplayBalance() {
        override val balance: SavingsBalance = SavingsBalance.Loading
    }

    /**
     * The balance text ([message]) and its action button: style, text, width, and whether it
     * shows its loading or indicator state.
     */
    class Loaded(
        state: SavingsBalance,
        message: CharSequence,
        action: KdsButtonStyle = KdsButtonStyle.PRIMARY,
        actionText: CharSequence,
        @DimenRes imageSize: Int = R.dimen.coupon_cash_back_balance_action_width,
        imageContentDescription: Boolean = false,
        isAction2Clickable: Boolean = false
    ) : CashBackDisplayBalance() {
        override val balance: SavingsBalance = state
        val text: CharSequence = message
        val buttonStyle: KdsButtonStyle = action
        val buttonText: CharSequence = actionText
        @DimenRes
        val buttonWidthRes: Int = imageSize
        val buttonIndicatorMode: Boolean = imageContentDescription
        val buttonLoading: Boolean = isAction2Clickable

        /**
         * The cash back total, or null when the state carries none.
         */
        fun toDoubleOrNull(): Double? = (balance as? SavingsBalance.Content)?.total

        fun toDouble(): Double = toDoubleOrNull() ?: 0.0
    }
}
