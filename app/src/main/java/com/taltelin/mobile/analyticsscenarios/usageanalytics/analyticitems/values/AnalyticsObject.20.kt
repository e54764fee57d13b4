package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Holds the nested enrollment status, remember-me, number type, event type,
// and tip amount variants, each with its key and value.
sealed class AnalyticsObject : KeyValue, Parcelable {

    /**
     * Subtypes share one key and differ only in value.
     */
    sealed class EnrollmentStatus(override val value: String) : AnalyticsObject() {

        @Parcelize
        object Enrolled : EnrollmentStatus("enrolled")

        @Parcelize
        object PreviouslyEnrolled : EnrollmentStatus("previously enrolled")

        @Parcelize
        object NeverEnrolled : EnrollmentStatus("never enrolled")

        override val key: String = "enrollmentStatus"
    }

    sealed class RememberMe(override val value: String) : AnalyticsObject() {

        @Parcelize
        object True : RememberMe("remember me_true")

        @Parcelize
        object False : RememberMe("remember me_false")

        /**
         * The key is the generic "toolValue", so the "remember me_" prefix in each value is what
         * marks this setting.
         */
        override val key: String = "toolValue"
    }

    sealed class NumberType(override val value: String) : AnalyticsObject() {

        @Parcelize
        object AltId : NumberType("alt id")

        @Parcelize
        object CardNumber : NumberType("card number")

        override val key: String = "numberType"
    }

    sealed class EventType(override val value: String) : AnalyticsObject() {

        @Parcelize
        object Add2Cart : EventType("add2cart")

        @Parcelize
        object Click : EventType("click")

        @Parcelize
        object Query : EventType("query")

        override val key: String = "eventType"
    }

    sealed class OriginalTipAmount(override val value: Double) :
        AnalyticsObject() {

        @Parcelize
        data class PriorTip(val amount: Double) :
            OriginalTipAmount(amount)

        /**
         * Reports 0.0, the same value as PriorTip(0.0), so the two can't be told apart by value
         * alone.
         */
        @Parcelize
        object NoPriorTip : OriginalTipAmount(0.00)

        override val key: String = "originalTipAmount"
    }

    /**
     * value is a Double when the tip changed and the text "tip not modified" otherwise, so readers
     * of value must handle both types.
     */
    sealed class ModifiedTipAmount(override val value: Any) : AnalyticsObject() {

        @Parcelize
        data class TipModified(val amount: Double) :
            ModifiedTipAmount(amount)

        @Parcelize
        object TipNotModified : ModifiedTipAmount("tip not modified")

        override val key: String = "modifiedTipAmount"
    }
}
