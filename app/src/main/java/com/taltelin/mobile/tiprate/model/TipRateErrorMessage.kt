package com.taltelin.mobile.tiprate.model

/**
 * Why an order cannot be tipped, as the tip service says it.
 */
enum class TipRateErrorMessage {
    INVALID,
    EXPIRED,
    NEEDS_PAYMENT,
    NOT_DELIVERED
}
