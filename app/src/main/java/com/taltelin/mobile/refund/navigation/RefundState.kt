package com.taltelin.mobile.refund.navigation

/**
 * Steps of the refund flow.
 */
enum class RefundState {
    LOADING,
    ITEM_SELECTION,
    REASON_SELECTION,
    NETWORK_ERROR,
    SUBMISSION_ACCEPTED,
    SUBMISSION_DENIED,
    REFUND_ALL
}
