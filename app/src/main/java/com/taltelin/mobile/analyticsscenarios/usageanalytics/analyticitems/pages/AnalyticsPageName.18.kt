package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import kotlinx.android.parcel.Parcelize

/**
 * Sealed so a when over page names can be exhaustive, and Parcelable so a page name can travel
 * inside a Bundle or Intent.
 */
sealed class AnalyticsPageName : KeyValue, Parcelable {

    /**
     * TaltelinPay page names
     * @param pageName to be passed to the sealed class constructor
     */
    sealed class TaltelinPay(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object Overview : TaltelinPay("app:krogerpay:overview")

        /**
         * The reported value is the string, not the object name, so renaming the object changes
         * nothing reported.
         */
        @Parcelize
        object NoCards : TaltelinPay("app:krogerpay:payment-info")

        @Parcelize
        object Pin : TaltelinPay("app:krogerpay:pin")

        @Parcelize
        object QR : TaltelinPay("app:krogerpay:qr-code")

        @Parcelize
        object Settings : TaltelinPay("app:krogerpay:settings")

        @Parcelize
        object SignIn : TaltelinPay("app:krogerpay:signin")

        @Parcelize
        object Help : TaltelinPay("app:krogerpay:how-to-pay")
    }

    /**
     * Substitution page names
     * @param pageName to be passed to the sealed class constructor
     */
    sealed class Substitutions(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object LandingPage : Substitutions("app:subs:overview")

        @Parcelize
        object LinkExpiredPage : Substitutions("app:subs:link-expired")

        @Parcelize
        object ReviewingSpecificItem : Substitutions("app:subs:accept-or-reject")

        @Parcelize
        object ReviewingAllSubPreferences : Substitutions("app:subs:review-preferences")

        @Parcelize
        object Confirmation : Substitutions("app:subs:complete")
    }

    /**
     * Departments page names
     * @param pageName to be passed to the sealed class constructor
     */
    sealed class Departments(val pageName: String) : AnalyticsPageName(pageName) {
        /**
         * Its value is also the prefix of every CategoryPages name.
         */
        @Parcelize
        object ViewAllDepartments : Departments("app:departments")

        /**
         * Only department is parcelled, so unparcelling runs the constructor again and rebuilds
         * the page name from it.
         */
        @Parcelize
        data class CategoryPages(val department: String) :
            Departments("app:departments:${StringUtil.lowerCaseHyphenizeAndRemoveSpecialCharacters(department)}")
    }
}
