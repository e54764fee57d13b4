package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

sealed class AnalyticsObject : KeyValue, Parcelable {

    /**
     * Each subclass fixes the value that KeyValue declares, and a when over these sealed
     * categories must cover them all.
     */
    sealed class ErrorCategory(
        override val value: String
    ) : AnalyticsObject() {

        sealed class Scan : ErrorCategory("scan") {

            /**
             * Shares its simple name with ErrorCategory.ScanBagGo below, but its value is "scan";
             * only this variant carries the scan fields.
             */
            @Parcelize
            data class ScanBagGo(
                val upc: String,
                val barcode: String,
                val symbology: String,
                val sbgSessionID: String
            ) : Scan()

            // The companion doubles as the plain "scan" category.
            @Parcelize
            companion object : Scan()
        }

        @Parcelize
        object SignIn : ErrorCategory("sign in")

        @Parcelize
        object SecurityQuestions : ErrorCategory("security questions")

        /**
         * This is distinct from Scan.ScanBagGo: its value is "scan bag go" and it carries no scan
         * details.
         */
        @Parcelize
        object ScanBagGo : ErrorCategory("scan bag go")

        @Parcelize
        object TippingAndRating : ErrorCategory("tipping and rating")

        @Parcelize
        object Exchange : ErrorCategory("exchange")

        @Parcelize
        object Cashback : ErrorCategory("cashback")

        @Parcelize
        object MaxOrderQuantity : ErrorCategory("max order quantity")

        @Parcelize
        object PickupCheckIn : ErrorCategory("pickup check in")

        @Parcelize
        object CashOut : ErrorCategory("cash out")
    }

}
