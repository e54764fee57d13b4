package com.taltelin.mobile.checkin.utils

import com.taltelin.mobile.mypurchases.common.model.OrderDetailedSummary
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails

fun OrderDetailedSummary.isOrderWindowReady(): Boolean {
    // Comparing with == true turns a null orderWindow into false instead of needing a separate
    // null check.
    return isPending && orderWindow?.isInWindow == true
}

fun OrderDetailedSummary.isDayOfOrder(): Boolean {
    return isPending && orderWindow?.isDayOfOrder == true
}

fun OrderSummary.isOrderWindowReady(): Boolean {
    return isPending && orderWindow?.isInWindow == true
}

fun OrderSummary.isDayOfOrder(): Boolean {
    return isPending && orderWindow?.isDayOfOrder == true
}

fun PurchaseDetails.isImHereEnabled() = storeFeatures?.checkInEnabled == true

/**
 * The store flag comes from PurchaseDetails' own storeFeatures, while the pending status and
 * window state come from its orderSummary.
 */
val PurchaseDetails.shouldShowImHere: Boolean
    get() = isImHereEnabled() && orderSummary.isOrderWindowReady()

val PurchaseDetails.shouldShowDayOfImHere: Boolean
    get() = isImHereEnabled() && orderSummary.isDayOfOrder()

val OrderSummary.shouldShowImHere: Boolean
    get() = storeFeatures?.checkInEnabled == true && isOrderWindowReady()

val OrderSummary.shouldShowDayOfImHere: Boolean
    get() = storeFeatures?.checkInEnabled == true && isDayOfOrder()

fun PurchaseDetails.isOnMyWayEnabled() = storeFeatures?.onMyWayEnabled == true

val PurchaseDetails.shouldShowOnMyWay: Boolean
    get() {
        return isOnMyWayEnabled() && orderSummary.isOrderWindowReady()
    }

val PurchaseDetails.shouldShowDayOfOnMyWay: Boolean
    get() {
        return isOnMyWayEnabled() && orderSummary.isDayOfOrder()
    }

val OrderSummary.shouldShowOnMyWay: Boolean
    get() = storeFeatures?.onMyWayEnabled == true && isOrderWindowReady()

val OrderSummary.shouldShowDayOfOnMyWay: Boolean
    get() = storeFeatures?.onMyWayEnabled == true && isDayOfOrder()
