/*
 * Tells whether an add-to-list followed an order, and if so carries that order's id.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

sealed class AddToListPostOrder {
    object IsNotFromPostOrder : AddToListPostOrder()
    data class IsFromProstOrder(
        val orderId: String
    ) : AddToListPostOrder()
}
