package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * The base class takes pageName only as a constructor argument; FAQs and LearnMore each declare it
 * as a val, so it is readable only through those subclasses.
 */
sealed class AnalyticsPageName(pageName: String) : KeyValue, Parcelable {

    /**
     * Every FAQs object uses the "app:topic:" prefix followed by a topic slug.
     */
    sealed class FAQs(val pageName: String) : AnalyticsPageName(pageName) {

        /**
         * A parcelized object carries no fields, and unparcelling returns the same singleton, so
         * identity checks in when still match.
         */
        @Parcelize
        object FAQ : FAQs("app:topic:digital-faq")

        @Parcelize
        object General : FAQs("app:topic:general")

        @Parcelize
        object Registration : FAQs("app:topic:digital-account")

        @Parcelize
        object ClicklistPickup : FAQs("app:topic:clicklist-pickup")

        @Parcelize
        object ClicklistDelivery : FAQs("app:topic:clicklist-delivery")

        @Parcelize
        object WeeklyAds : FAQs("app:topic:advertisment")

        @Parcelize
        object SaleItems : FAQs("app:topic:sale-items")

        @Parcelize
        object Coupons : FAQs("app:topic:digital-coupons")

        @Parcelize
        object Search : FAQs("app:topic:search")

        @Parcelize
        object Rewards : FAQs("app:topic:rewards")

        @Parcelize
        object Lists : FAQs("app:topic:shopping-list")

        @Parcelize
        object MyPrescriptions : FAQs("app:topic:prescriptions")

        @Parcelize
        object Stores : FAQs("app:topic:stores")

        @Parcelize
        object TaltelinPay : FAQs("app:topic:taltelin-pay")
    }

    /**
     * LearnMore names use the "app:learn-more:" prefix instead.
     */
    sealed class LearnMore(val pageName: String) : AnalyticsPageName(pageName) {

        @Parcelize
        object SnapEbtPickup : LearnMore("app:learn-more:snap-ebt-pickup")
    }
}
