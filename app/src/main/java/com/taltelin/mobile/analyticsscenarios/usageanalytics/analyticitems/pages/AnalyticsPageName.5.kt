package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Each subgroup overrides pageName as final, so the string given to a nested page object is the
 * value that page reports.
 */
sealed class AnalyticsPageName(open val pageName: String) : KeyValue, Parcelable {

    // Nested page objects name the outer type in full, since the object Settings shadows it here.
    sealed class Settings(final override val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object Settings : AnalyticsPageName.Settings("app:settings")

        @Parcelize
        object About : AnalyticsPageName.Settings("app:settings:about")

        @Parcelize
        object SupportLog : AnalyticsPageName.Settings("app:settings:support-log")

        /**
         * The string is used as given, so grouping under Settings adds no "app:settings" prefix;
         * these two names stay under "app:customer-comments".
         */
        @Parcelize
        object CustomerCommentsDeviceInfo : AnalyticsPageName.Settings("app:customer-comments:device-info")

        @Parcelize
        object CustomerCommentsReasonForInquiry : AnalyticsPageName.Settings("app:customer-comments:reason-for-inquiry")

        @Parcelize
        object Credits : AnalyticsPageName.Settings("app:settings:about:credits")
    }

    sealed class Account(final override val pageName: String) : AnalyticsPageName(pageName = pageName) {
        @Parcelize
        object MyAccount : Account("app:account")

        @Parcelize
        object Name : Account("app:account:name")

        @Parcelize
        object AddressesWithAddressSaved : Account(pageName = "app:account:addresses")

        /**
         * Addresses report one of two names depending on whether an address is saved, so the two
         * strings must stay distinct.
         */
        @Parcelize
        object AddressesWithoutAddressSaved : Account(pageName = "app:account:addresses-splash")

        @Parcelize
        object AddressesAdd : Account(pageName = "app:account:addresses:add")

        @Parcelize
        object AddressesEdit : Account(pageName = "app:account:addresses:edit")

        @Parcelize
        object Phone : Account("app:account:phone")

        @Parcelize
        object PreferredStore : Account("app:account:preferred-store")

        @Parcelize
        object PlusCard : Account("app:account:plus-card")

        @Parcelize
        object PlusCardDetails : Account("app:account:plus-card:details")

        @Parcelize
        object PlusCardInfo : Account("app:account:plus-card:info")

        /**
         * Unlike the other plus-card pages, this name sits directly under "app:account".
         */
        @Parcelize
        object PlusCardAltID : Account("app:account:alt-id")
    }

}
