package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/*
 * Analytics Object values.
 */
sealed class AnalyticsObject : Parcelable, KeyValue {

    /*
     * Base common error category for all error scenario.
     */
    sealed class ErrorCategory(override val value: String) : AnalyticsObject() {

        @Parcelize
        object Fulfillment : ErrorCategory("fulfillment")

        @Parcelize
        object CommCenter : ErrorCategory("comm center")

        @Parcelize
        object Coupon : ErrorCategory("coupon")

        @Parcelize
        object Search : ErrorCategory("search")

        @Parcelize
        object OrderHistory : ErrorCategory("order history")

        @Parcelize
        object Product : ErrorCategory("product")

        @Parcelize
        object Account : ErrorCategory("account")

        @Parcelize
        object PharmacyAndWellness : ErrorCategory("pharmacy and wellness")

        @Parcelize
        object StoreLocator : ErrorCategory("store locator")

        @Parcelize
        object EchoUsageAnalytics : ErrorCategory("echo usage analytics")

        @Parcelize
        object WeeklyAd : ErrorCategory("weekly ad")

        @Parcelize
        object CreateAccount : ErrorCategory("create account")

        @Parcelize
        object Substitutions : ErrorCategory("substitutions")

        @Parcelize
        object Recipes : ErrorCategory("recipes")
    }
}
