/*
 * Records whether an add-to-cart came from a past order, carrying that order's id.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

sealed class AddToCartPostOrder {
    data class IsFromPostOrder(val orderId: String) :
        AddToCartPostOrder()

    object IsNotFromPostOrder : AddToCartPostOrder()
}
