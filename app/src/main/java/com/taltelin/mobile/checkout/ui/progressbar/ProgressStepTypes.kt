package com.taltelin.mobile.checkout.ui.progressbar

/**
 * The steps of the checkout progress bar: the order details (time, contact) and the payment.
 */
enum class TYPE {
    DETAILS,
    PAYMENT
}

/**
 * Where the customer is with a step.
 */
enum class STATUS {
    COMPLETED,
    IN_PROGRESS,
    FUTURE
}
