package com.taltelin.mobile.analytics.events.pharmacy.checkout

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.pharmacy.refillslist.model.RefillsOrderModel

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * What the refill checkout reports of an order: its pickup time, how many prescriptions, the order
 * id (hashed, not in the clear), the revenue, how it is paid and whether it is picked up today.
 */
class PharmacyRxCheckoutAnalytics(private val model: RefillsOrderModel) {

    val fulfillmentTimeSlotText: String
        get() = model.pickupDateTimeLabel?.lowercase(Locale.US) ?: ""

    val prescriptionCount: Int
        get() = model.prescriptionCount

    val orderIdHash: String
        get() = model.orderId?.let { id ->
            MessageDigest.getInstance("SHA-256").digest(id.toByteArray()).joinToString("") { "%02x".format(it) }
        } ?: ""

    val refillOrderRevenue: Double
        get() = model.estimatedOrderTotalPrice

    val scenarioPaymentTimingOption: AnalyticsObject.PaymentTiming
        get() = if (model.isPayAtStore) AnalyticsObject.PaymentTiming.PayAtStore else AnalyticsObject.PaymentTiming.PayNow

    val sameDayFlagBoolean: Boolean
        get() = model.pickupDateTime?.datePart == SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
