package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Analytics page names, grouped by app area; each page is a parcelable singleton.
sealed class AnalyticsPageName(private val pageKey: String) : KeyValue, Parcelable {

    /**
     * Every page reports under the same key, "pageName", so pages are told apart only by their
     * value.
     */
    override fun key() = "pageName"

    /**
     * The value is the colon-separated path the subclass passes in, e.g. "app:search:products" for
     * ProductSearchResults.
     */
    override fun value() = pageKey

    // Search
    sealed class Search(val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object ProductSearchResults : Search("app:search:products")

        @Parcelize
        object CouponSearchResults : Search("app:search:coupons")

        @Parcelize
        object SearchFilter : Search("app:search:products:filter")

        @Parcelize
        object Scanner : Search("app:search:scan")

        @Parcelize
        object RegularsSearch : Search("app:search:regulars")

        @Parcelize
        object WeeklyAdSearch : Search("app:search:weeklyads")
    }

    // Weekly Ads
    sealed class WeeklyAd(val pageName: String) : AnalyticsPageName(pageName) {

        @Parcelize
        object WeeklyAdsList : WeeklyAd("app:weeklyads")

        @Parcelize
        object WeeklyAdsDetails : WeeklyAd("app:weeklyads:detail")

        @Parcelize
        object MarketplaceListView : WeeklyAd("app:weeklyads:marketplace-listview")

        @Parcelize
        object MarketplacePrintView : WeeklyAd("app:weeklyads:marketplace-printview")

        @Parcelize
        object WeeklyAdListView : WeeklyAd("app:weeklyads:weeklyad-listview")

        @Parcelize
        object WeeklyAdPrintView : WeeklyAd("app:weeklyads:weeklyad-printview")

        @Parcelize
        object PreviewAd : WeeklyAd("app:weeklyads:preview:print")
    }
}
