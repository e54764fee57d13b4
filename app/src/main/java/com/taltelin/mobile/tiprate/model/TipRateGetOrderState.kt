package com.taltelin.mobile.tiprate.model

/**
 * Defines the current state of the Tip and Rate Get Order API Call.
 */
sealed class TipRateGetOrderState {

    /**
     * State representing the use case when the API call is still loading.
     */
    object Loading : TipRateGetOrderState()

    /**
     * Success API Response, with associated [isOver40] and [initialTip]
     */
    data class Success(val isOver40: Boolean, val initialTip: Double) : TipRateGetOrderState()

    /**
     * State representing the use case when the API call has failed.
     */
    object Failure : TipRateGetOrderState()

    /**
     * State representing the use case when the order in question for tipping is not in a valid state.
     */
    object Invalid : TipRateGetOrderState()

    /**
     * State representing the use case when the order tipping has expired.
     */
    object Expired : TipRateGetOrderState()

    /**
     * State representing the use case when the order needs payment to proceed
     */
    object NeedsPayment : TipRateGetOrderState()

    /**
     * State representing the use case when the order has not been delivered to the customer.
     */
    object NotDelivered : TipRateGetOrderState()
}
