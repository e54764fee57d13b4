package com.taltelin.mobile.modifyorder.datamodel.state

import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.modifyorder.network.ModifyStartErrorType

/**
 * The states for a start modify request
 * Failure: Carries the type of error that occurred.
 * Success: This is the products of an order that was started to be modified.
 */
sealed class StartModifyState {

    // Indicates the request is still ongoing and has no result.
    object Loading : StartModifyState()

    // Indicates the request has completed.
    data class Success(val products: List<CartItem>, val isAlreadyAuthorized: Boolean = false) : StartModifyState()

    // Indicates the request has failed.
    data class Failure(val errorType: ModifyStartErrorType) : StartModifyState()
}
