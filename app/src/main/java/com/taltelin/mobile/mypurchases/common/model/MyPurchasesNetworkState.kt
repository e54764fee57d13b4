/*
 * Closed set of request phases, from loading and refreshing to empty, success or failure.
 */
package com.taltelin.mobile.mypurchases.common.model

sealed class MyPurchasesNetworkState {
    object Loading : MyPurchasesNetworkState()

    object Success : MyPurchasesNetworkState()

    data class SuccessWithResult<T>(val result: T) : MyPurchasesNetworkState()

    object Refreshing : MyPurchasesNetworkState()

    /**
     * Failure falls back to the generic error when none is given.
     */
    data class Failed(
        val error: MyPurchasesErrorMessage = MyPurchasesErrorMessage.Generic
    ) : MyPurchasesNetworkState()

    object Empty : MyPurchasesNetworkState()
}
