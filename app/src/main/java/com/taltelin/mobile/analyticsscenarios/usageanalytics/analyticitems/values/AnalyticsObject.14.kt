package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Sealed, so every analytics value is declared here; each leaf is Parcelable so it can be passed
 * in a Bundle.
 */
public sealed class AnalyticsObject : KeyValue, Parcelable {

    /**
     * The value is fixed per subclass; properties such as numberOfRx are not part of it.
     */
    public sealed class AccountSection(
        override val value: String
    ) : AnalyticsObject() {

        @Parcelize
        public data class PersonalInformation(
            val formFieldName: PersonalInformationFormFieldName,
            val updateType: UpdateType
        ) : AccountSection("personal information")

        @Parcelize
        public data class PharmacyAndWellness(
            val numberOfRx: Int
        ) : AccountSection("pharmacy and wellness")

        @Parcelize
        public data class PushPreferences(
            val pushPreferences: Boolean
        ) : AccountSection("push preferences")

        @Parcelize
        public data class SmsPreferences(
            val smsPreferences: Boolean,
            val smsPreferencesType: SmsPreferencesType
        ) : AccountSection("sms preferences")

        @Parcelize
        public object PlusCard : AccountSection("plus card")
    }

    public sealed class CommunityRewardsStatus(
        override val value: String
    ) : AnalyticsObject() {

        @Parcelize
        public object EnrolledHistory : CommunityRewardsStatus("enrolled and has donation history")

        @Parcelize
        public object EnrolledNoHistory : CommunityRewardsStatus("enrolled and has no donation history")

        @Parcelize
        public object NotEnrolledHistory : CommunityRewardsStatus("not enrolled and has donation history")

        @Parcelize
        public object NotEnrolledNoHistory : CommunityRewardsStatus("not enrolled and has no donation history")

        /**
         * All four statuses share this key, so one communityRewardsStatus entry is reported whose
         * value names the enrolment and donation-history combination.
         */
        override val key: String
            get() = "communityRewardsStatus"
    }
}
