package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Each nested family reports one fixed key, and each subtype a fixed value string, so editing a
 * value string changes what is recorded for that choice.
 */
sealed class AnalyticsObject : KeyValue, Parcelable {

    /**
     * Represents the payment methods utilized by the customer
     */
    sealed class PaymentMethod(override val value: String) : AnalyticsObject() {

        /**
         * Every payment subtype shares this key, so value alone tells them apart.
         */
        override val key = "paymentMethod"

        @Parcelize
        object GooglePay : PaymentMethod("google pay")

        @Parcelize
        object ApplePay : PaymentMethod("apple pay")

        @Parcelize
        object ChasePay : PaymentMethod("chase pay")

        @Parcelize
        object PayPal : PaymentMethod("paypal")

        @Parcelize
        object CreditCard : PaymentMethod("credit card")

        @Parcelize
        object EBT : PaymentMethod("ebt")

        @Parcelize
        object PayAtStore : PaymentMethod("pay at store")
    }

    /**
     * Represents the sub status of any experience (i.e. if the user has accepted or rejected the experience)
     */
    sealed class SubStatus(override val value: String) : AnalyticsObject() {

        override val key = "subStatus"

        @Parcelize
        object Accepted : SubStatus("accepted")

        @Parcelize
        object Rejected : SubStatus("rejected")
    }

    sealed class SurveyName(override val value: String) : AnalyticsObject() {

        override val key = "surveyName"

        @Parcelize
        object Wyzer : SurveyName("wyzerr substitutions")

        @Parcelize
        object TaltelinARAppTestSurvey : SurveyName("storeco ar app test survey")

        @Parcelize
        object TaltelinPaySurvey : SurveyName("storeco pay survey")
    }

    /**
     * Represents the feedback given by the user, either positive or negative
     */
    sealed class SurveyFeedback(override val value: String) : AnalyticsObject() {

        override val key = "surveyFeedback"

        @Parcelize
        object Positive : SurveyFeedback("positive")

        @Parcelize
        object Negative : SurveyFeedback("negative")
    }

    sealed class AccountSection(override val value: String) : AnalyticsObject() {

        override val key = "accountSection"

        @Parcelize
        data class AddressBook(val numberOfAddresses: Int) : AccountSection("address book")

        @Parcelize
        object AccountInformation : AccountSection("account information")
    }
}
