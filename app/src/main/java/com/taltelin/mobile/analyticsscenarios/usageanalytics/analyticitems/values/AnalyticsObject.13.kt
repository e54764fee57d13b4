package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Base class for the parcelable analytics value types.
 */
public abstract class AnalyticsObject : KeyValue, Parcelable {

    /**
     * Analytics values naming sections of the account area.
     */
    public sealed class AccountSection(
        override val name: String
    ) : AnalyticsObject() {

        /**
         * Value for features related to Advertising Preferences
         */
        @Parcelize
        public data class AdvertisingPreferences(
            val advertisingPreferences: Boolean
        ) : AccountSection("advertising preferences")

        /**
         * Value for feature of Alternate ID.
         */
        @Parcelize
        public object AltId : AccountSection("alt id")

        /**
         * Value for features related to Biometric Authentication.
         */
        @Parcelize
        public data class BiometricAuthentication(
            val biometricAuthentication: Boolean
        ) : AccountSection("biometric authentication")

        /**
         * Value for the members feature related to Community Rewards.
         */
        @Parcelize
        public data class CommunityRewards(
            val status: CommunityRewardsStatus
        ) : AccountSection("community rewards")

        /**
         * Value for the members feature related to Email Preferences.
         */
        @Parcelize
        public data class EmailPreferences(
            val preferences: List<EmailPreference>
        ) : AccountSection("email preferences")

        /**
         * Value for features related to Your Item Coupon Reminder.
         */
        @Parcelize
        public data class ItemCouponReminder(
            val itemCouponReminder: Boolean
        ) : AccountSection("item coupon reminder")

        /**
         * Value for the members feature related to Message Center Preferences.
         */
        @Parcelize
        public object MessageCenterPreferences :
            AccountSection("message center preferences")

        /**
         * Value for features related to My Store.
         */
        @Parcelize
        public object MyStore : AccountSection("my store")

        /**
         * Value for the members feature related to Order Updates Preferences.
         */
        @Parcelize
        public object OrderUpdatesPreferences :
            AccountSection("order updates preferences")
    }
}
