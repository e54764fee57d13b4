package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

sealed class AnalyticsObject : KeyValue, Parcelable {

    @Parcelize
    data class EmailPreference(
        val emailPreferences: Boolean,
        val category: EmailPreferencesCategory
    ) : AnalyticsObject() {
        override val key = ""

        /**
         * Unlike the sibling types, whose value is a single string, this value is a two-entry map.
         */
        override val value: Map<String, Any>
            get() = mapOf(
                "emailPreferences" to emailPreferences,
                "emailPreferencesCategory" to category.value
            )
    }

    /**
     * The category is itself an AnalyticsObject, so it can be sent on its own or nested in
     * EmailPreference.
     */
    sealed class EmailPreferencesCategory(override val value: String) : AnalyticsObject() {
        override val key = ""

        @Parcelize
        object MonthlyNewsletter : EmailPreferencesCategory("monthly newsletter")

        @Parcelize
        object SpecialsAndPromotions : EmailPreferencesCategory("specials and promotions")

        @Parcelize
        object WeeklyAd : EmailPreferencesCategory("weekly ad")
    }

    sealed class PersonalInformationFormFieldName(override val value: String) : AnalyticsObject() {
        override val key = ""

        @Parcelize
        object EmailAddress : PersonalInformationFormFieldName("email address")

        @Parcelize
        object PlusCardNumber : PersonalInformationFormFieldName("plus card number")

        @Parcelize
        object AltId : PersonalInformationFormFieldName("alt id")

        @Parcelize
        object Name : PersonalInformationFormFieldName("name")

        @Parcelize
        object Address : PersonalInformationFormFieldName("address")

        @Parcelize
        object HomePhone : PersonalInformationFormFieldName("home phone")

        @Parcelize
        object MobilePhone : PersonalInformationFormFieldName("mobile phone")
    }

    sealed class UpdateType(override val value: String) : AnalyticsObject() {
        override val key = ""

        @Parcelize
        object Add : UpdateType("add")

        @Parcelize
        object Edit : UpdateType("edit")

        @Parcelize
        object Delete : UpdateType("delete")
    }
}
