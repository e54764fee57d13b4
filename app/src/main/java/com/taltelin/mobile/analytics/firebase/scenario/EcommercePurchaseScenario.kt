/*
 * Describes a completed order as a Firebase purchase event, packing order identity, type,
 * location, items and amounts into the bundle.
 */
package com.taltelin.mobile.analytics.firebase.scenario

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

data class EcommercePurchaseScenario constructor(
    val orderId: String,
    val orderType: String,
    val orderLocation: String,
    val items: String,
    val currency: String,
    val orderTotal: Double,
    val fees: Double,
    val tax: Double,
    override val eventName: String = "ecommerce_purchase"
) : FirebaseAnalyticsScenario {
    override fun bundle(): Bundle {
        return Bundle().apply {
            putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, orderType)
            // Location goes under a plain string key, unlike the other fields, which use Firebase
            // parameter constants.
            putString("location", orderLocation)
            putString(FirebaseAnalytics.Param.ITEM_LIST, items)
            putString(FirebaseAnalytics.Param.CURRENCY, currency)
            // Fees go under the shipping parameter, and the order total becomes the event value.
            putDouble(FirebaseAnalytics.Param.SHIPPING, fees)
            putDouble(FirebaseAnalytics.Param.TAX, tax)
            putDouble(FirebaseAnalytics.Param.VALUE, orderTotal)
        }
    }
}
