package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so these values can be passed in bundles.
 */
sealed class AnalyticsObject : KeyValue, Parcelable {

    sealed class ViewStatus(override val value: String) : AnalyticsObject() {
        override val key: String
            get() = "viewStatus"

        @Parcelize
        object Start : ViewStatus("start")

        /**
         * viewDuration is not part of the key/value pair: value is always "end", so the duration
         * only travels with the parcel or through code that reads the field.
         */
        @Parcelize
        data class End(val viewDuration: Int) : ViewStatus("end")
    }

    sealed class ContinuePhoneType(override val value: String) : AnalyticsObject() {
        override val key: String
            get() = "phoneType"

        @Parcelize
        object VerifyExistingPhone : ContinuePhoneType("verify existing phone number")

        @Parcelize
        object VerifyUpdatedPhone : ContinuePhoneType("verify updated phone number")

        @Parcelize
        object VerifyNewPhone : ContinuePhoneType("verify new phone number")

        @Parcelize
        object VerifyDeletePhone : ContinuePhoneType("delete phone prompt")
    }

    /**
     * Shares the "phoneType" key with ContinuePhoneType, so only the value string tells a continue
     * step from a complete step.
     */
    sealed class CompletePhoneType(override val value: String) : AnalyticsObject() {
        override val key: String
            get() = "phoneType"

        @Parcelize
        object CompleteExistingPhone : CompletePhoneType("complete existing phone")

        @Parcelize
        object CompleteUpdatedPhone : CompletePhoneType("complete updated phone")

        @Parcelize
        object CompleteNewPhone : CompletePhoneType("complete new phone")

        @Parcelize
        object CompleteDeletePhone : CompletePhoneType("complete delete phone")
    }

    /**
     * Every case, including PhoneNumberNotExists, reports under the "phoneNumberExists" key.
     */
    sealed class StartFlowVerifyPhone(override val value: String) : AnalyticsObject() {
        override val key: String
            get() = "phoneNumberExists"

        @Parcelize
        object PhoneNumberExists : StartFlowVerifyPhone("phone number exists")

        @Parcelize
        object VerifiedPhoneNumberExists : StartFlowVerifyPhone("verified phone number exists")

        @Parcelize
        object PhoneNumberNotExists : StartFlowVerifyPhone("phone number doesn't exist")
    }
}
