package com.taltelin.mobile.returns.view

import com.taltelin.mobile.returns.model.ReturnableItem

/**
 * The activity maps each subtype to one screen and only switches on the type. PurchaseDetails
 * finishes the activity.
 */
sealed class ReturnsState {

    /**
     *  Tells us we are on item selection screen
     */
    object Select : ReturnsState()

    /**
     *  Tells us we need to navigate to item details screen
     */
    data class Details(val item: ReturnableItem) : ReturnsState()

    /**
     *  Tells us we need to navigate to review screen
     */
    object Review : ReturnsState()

    /**
     *  Tells us we need to navigate to result screen
     */
    data class Result(val isSuccessful: Boolean, val orderID: String) : ReturnsState()

    /**
     * Tells us we need to leave returns and go back to the "Purchase Details" screen
     */
    object PurchaseDetails : ReturnsState()
}
