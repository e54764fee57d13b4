package com.taltelin.mobile.coupon.cashback.savings.model

/**
 * Where cash back is sent; the names are the account types the redemption service takes.
 */
enum class CashOutAccountType {
    SHOPPER_CARD,
    PAYPAL
}
