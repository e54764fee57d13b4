package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Sealed, so every page name lives in this file; Parcelable lets a page name travel inside a
 * Bundle. Each subclass passes its string up as pageName.
 */
sealed class AnalyticsPageName(private val pageName: String) : KeyValue, Parcelable {

    /**
     * Exchange page names
     */
    sealed class Exchange(val pageName: String) : AnalyticsPageName(pageName) {
        /** This is the page name associated with requesting a refund */
        @Parcelize
        object AskForRefund : Exchange("app:refund:request-exchange")

        /**
         * This page name is deprecated and will be removed with DCPEXP-18570 & DCPEXP-19272
         */
        @Deprecated(message = "Ceases to exist with DCPEXP-18570 & DCPEXP-19272")
        @Parcelize
        object RefundReason : Exchange("app:refund:choose-reasons")

        /** This page name is for seller messaging within the refund flow */
        @Parcelize
        object SellerMessagingWithinRefundReview : Exchange("app:refund:seller-messaging")

        /** This is the page name associated with the refund review screen */
        @Parcelize
        object ReviewRefund : Exchange("app:refund:review")

        /** This is the page name associated with the refund details screen */
        @Parcelize
        object RefundDetails : Exchange("app:refund:details")

        /** This is the page name associated to the user reporting a package safety concern */
        @Parcelize
        object PackageSafetyConcern : Exchange("app:refund:report-concern")
    }

    /** These are the page names associated with the disclosure and privacy screens */
    sealed class Disclosure(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * The modal's value ends in "-update", which keeps it distinct from PrivacyPolicy's
         * "app:disclosure:privacy-policy".
         */
        @Parcelize
        object PrivacyModal : Disclosure("app:disclosure:privacy-policy-update")

        @Parcelize
        object DisclosureDisplay : Disclosure("app:disclosure:privacy-disclosure")

        @Parcelize
        object DataCollection : Disclosure("app:disclosure:data-collection")

        @Parcelize
        object PrivacyPolicy : Disclosure("app:disclosure:privacy-policy")

        /**
         * The value ends in "menu" rather than the object name, so search by string when tracing
         * this page.
         */
        @Parcelize
        object PrivacyAndTerms : Disclosure("app:disclosure:menu")
    }
}
