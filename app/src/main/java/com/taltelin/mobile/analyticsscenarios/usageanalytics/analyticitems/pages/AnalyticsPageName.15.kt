package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Contains analytics page names
 */
sealed class AnalyticsPageName(
    override val key: String,
    override val value: String? = null
) : KeyValue, Parcelable {

    /**
     * Rx page analytics
     */
    sealed class Rx(
        key: String
    ) : AnalyticsPageName(key) {
        @Parcelize
        object SignIn : Rx("app:myprescriptions:signin")

        @Parcelize
        object EasyFill : Rx("app:myprescriptions:easyfill")

        @Parcelize
        object TransferRx : Rx("app:myprescriptions:transfer-rx")

        @Parcelize
        object NewRx : Rx("app:myprescriptions:new-rx")

        @Parcelize
        object PharmacyLocator : Rx("app:myprescriptions:pharmacy-locator")

        /**
         * A colon marks a sub-page, so this key extends the pharmacy-locator key.
         */
        @Parcelize
        object PharmacyLocatorDetails : Rx("app:myprescriptions:pharmacy-locator:details")

        @Parcelize
        object SecurityQuestions : Rx("app:myprescriptions:security-questions")

        /**
         * These keys start with easyfill- rather than the object names, tying both steps to the
         * Easy Fill flow.
         */
        @Parcelize
        object Submit : Rx("app:myprescriptions:easyfill-submit")

        @Parcelize
        object Confirmation : Rx("app:myprescriptions:easyfill-confirmation")

        @Parcelize
        object RxDetails : Rx("app:myprescriptions:rx-details")

        @Parcelize
        object AutoRefills : Rx("app:myprescriptions:autorefill")

        @Parcelize
        object AutoRefillsEnroll : Rx("app:myprescriptions:autorefill:enroll")

        @Parcelize
        object AutoRefillsUnenrolled : Rx("app:myprescriptions:autorefill:unenrolled")
    }

}
