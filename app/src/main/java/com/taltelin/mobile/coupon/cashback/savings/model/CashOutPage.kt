package com.taltelin.mobile.coupon.cashback.savings.model

/**
 * The screens of the cash out flow.
 */
enum class CashOutPage {
    CASH_OUT_LANDING,
    CASH_OUT_SHOPPERS_CARD,
    CASH_OUT_PAY_PAL,
    CASH_OUT_COMPLETE
}
