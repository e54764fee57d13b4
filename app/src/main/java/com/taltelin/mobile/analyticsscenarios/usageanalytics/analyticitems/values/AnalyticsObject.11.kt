package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

sealed class AnalyticsObject : KeyValue, Parcelable {

    // region Sort Items

    sealed class SortItemsEventType(override val value: String) : AnalyticsObject() {
        override val key: String get() = ""

        @Parcelize
        object Cart: SortItemsEventType("cart")

        @Parcelize
        object List: SortItemsEventType("list")

        @Parcelize
        object Coupons: SortItemsEventType("coupons")

        @Parcelize
        object WeeklyAd: SortItemsEventType("weekly ad")
    }


    // endregion

    // region Store Search

    sealed class SearchTerm(override val value: String) : AnalyticsObject() {
        override val key: String get() = "searchTerm"

        @Parcelize
        class SearchText(private val text: String) : SearchTerm(text)

        @Parcelize
        object Geolocation : SearchTerm("geolocation")
    }

    sealed class StoreSearchTerm(override val value: String) : AnalyticsObject() {
        /**
         * This shares the "searchTerm" key with SearchTerm, so both report under the same field;
         * only this one offers SearchThisArea.
         */
        override val key: String get() = "searchTerm"

        @Parcelize
        class SearchText(private val text: String) : StoreSearchTerm(text)

        @Parcelize
        object Geolocation : StoreSearchTerm("geolocation")

        @Parcelize
        object SearchThisArea : StoreSearchTerm("search this area")
    }

    // endregion

    // region Feedback

    sealed class Feedback(override val value: String) : AnalyticsObject() {
        /**
         * Every value starts with "feedback_"; new options should keep that prefix.
         */
        override val key: String get() = "toolValue"

        @Parcelize
        object OutOfStock : Feedback("feedback_item was out of stock")

        @Parcelize
        object DifferentLocation : Feedback("feedback_item was in a different location")

        @Parcelize
        object NoLongerCarries : Feedback("feedback_store no longer carries")

        @Parcelize
        object Experience : Feedback("feedback_store experience")

        @Parcelize
        object WebsiteOrApp : Feedback("feedback_website or mobile app")

        @Parcelize
        object Other : Feedback("feedback_other")
    }

    // endregion
}
