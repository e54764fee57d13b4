/*
 * Maps the order status strings from the API, through Gson's SerializedName names, onto four
 * constants, each carrying its display text, lowercase-ready status text and the analytics page
 * and value used for its order details. Callers read the status through the boolean properties or
 * their function forms, which give the same answers.
 */
package com.taltelin.mobile.mypurchases.common.model

import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import java.util.Locale

/** Order status as reported by the API */
enum class OrderStatus(
    val displayText: String,
    val statusText: String,
    val analyticsPageName: AnalyticsPageName.OrderHistory,
    val analyticsValue: AnalyticsObject.OrderStatus
) {
    /**
     * Only the exact string "In Progress" maps here when Gson reads JSON.
     */
    @SerializedName("In Progress")
    IN_PROGRESS("In Progress", "Pending", AnalyticsPageName.OrderHistory.OrderDetailsWithinPending, AnalyticsObject.OrderStatus.Pending),

    /**
     * Both spellings are accepted on read, and "Canceled" is written on output.
     */
    @SerializedName(value = "Canceled", alternate = ["Cancelled"])
    CANCELED("Canceled", "Cancelled", AnalyticsPageName.OrderHistory.OrderDetailsWithinCancelled, AnalyticsObject.OrderStatus.Cancelled),

    @SerializedName(value = "Complete", alternate = ["Completed"])
    COMPLETE("Completed", "past purchases", AnalyticsPageName.OrderHistory.OrderDetailsWithinPast, AnalyticsObject.OrderStatus.Completed),

    /**
     * Without SerializedName, Gson matches this constant only by the name "INVALID". It reuses the
     * pending analytics values, but isPending stays false because that check tests IN_PROGRESS
     * alone.
     */
    INVALID("Invalid", "invalid", AnalyticsPageName.OrderHistory.OrderDetailsWithinPending, AnalyticsObject.OrderStatus.Pending),
    ;

    /**
     * Status text lowercased with the default locale, such as "past purchases"
     */
    val statusTextInLowerCase: String
        get() {
            val locale = Locale.getDefault()
            return statusText.lowercase(locale)
        }

    val isPending: Boolean
        get() = this == IN_PROGRESS

    val isComplete: Boolean
        get() = this == COMPLETE

    val isCanceled: Boolean
        get() = this == CANCELED

    /** The status checks in the function form some callers use. */
    @JvmName("isPendingStatus")
    fun isPending(): Boolean = isPending

    @JvmName("isCompleteStatus")
    fun isComplete(): Boolean = isComplete

    @JvmName("isCanceledStatus")
    fun isCanceled(): Boolean = isCanceled
}
