package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Groups of parcelable singleton analytics values, each with a key and a fixed string value.
sealed class AnalyticsObject : KeyValue, Parcelable {
    /**
     * The constructor parameter overrides KeyValue.value, so each object fixes its value where it
     * is declared, and the group supplies one shared key below.
     */
    sealed class ProductModality(override val value: String) : AnalyticsObject() {
        @Parcelize
        object Pickup : ProductModality("pickup")

        @Parcelize
        object Delivery : ProductModality("delivery")

        @Parcelize
        object Ship : ProductModality("ship")

        /**
         * This value is hyphenated, while other groups use spaces or underscores. Keep each string
         * exactly as written, since renaming an object leaves its value unchanged.
         */
        @Parcelize
        object InStore : ProductModality("in-store")

        @Parcelize
        object Unavailable : ProductModality("unavailable")

        override val key = "productModalitySelected"
    }

    sealed class EngagementActivity(override val value: String) : AnalyticsObject() {
        @Parcelize
        object ExpandModalityDrawer : EngagementActivity("expand modality drawer")
        @Parcelize
        object SelectModality : EngagementActivity("select modality")

        override val key = "engagementActivity"
    }

    sealed class PaymentTiming(override val value: String) : AnalyticsObject() {
        @Parcelize
        object PayNow : PaymentTiming("pay now")
        @Parcelize
        object PayAtStore : PaymentTiming("pay at store")

        override val key = "paymentTimingOption"
    }

    /**
     * Each value here carries the "location_" prefix.
     */
    sealed class LocationToolValue(override val value: String) : AnalyticsObject() {
        @Parcelize
        object Initial : LocationToolValue("location_initial")
        @Parcelize
        object Final : LocationToolValue("location_final")
        @Parcelize
        object Accept : LocationToolValue("location_accept")
        @Parcelize
        object Deny : LocationToolValue("location_deny")

        override val key = "locationToolValue"
    }

    /**
     * The key is "listToolValue", not the class name, and every value starts with "list_".
     */
    sealed class CompleteReuseToolValue(override val value: String) : AnalyticsObject() {
        @Parcelize
        object CheckAll : CompleteReuseToolValue("list_check all")
        @Parcelize
        object UncheckAll : CompleteReuseToolValue("list_uncheck all")
        @Parcelize
        object CompleteList : CompleteReuseToolValue("list_complete list")
        @Parcelize
        object CheckFinalItem : CompleteReuseToolValue("list_check final item")

        override val key = "listToolValue"
    }
}
