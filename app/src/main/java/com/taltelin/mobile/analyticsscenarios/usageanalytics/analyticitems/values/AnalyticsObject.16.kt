package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

sealed class AnalyticsObject : KeyValue, Parcelable {

    /**
     * Describes a type of SMS preference.
     */
    sealed class SmsPreferencesType(override val value: String) : AnalyticsObject() {
        @Parcelize
        object OrderUpdates: SmsPreferencesType("order updates")
        @Parcelize
        object SpecialsAndPromotions: SmsPreferencesType("specials and promotions")

        /**
         * Key of the SMS preferences type.
         */
        override val key: String
            get() = ""
    }

    /**
     * Describes a type of store change.
     */
    sealed class StoreChangeType(override val value: String) : AnalyticsObject() {
        /**
         * The value strings are what KeyValue exposes, so editing one changes the reported value;
         * renaming the object does not.
         */
        @Parcelize
        object Pickup: StoreChangeType("shopping context pickup")
        @Parcelize
        object Delivery: StoreChangeType("shopping context delivery")
        @Parcelize
        object Shipping: StoreChangeType("shopping context shipping")
        @Parcelize
        object Preferred: StoreChangeType("preferred")

        /**
         * Key of the store change type.
         */
        override val key: String
            get() = "storeChangeType"
    }

    /**
     * Describes the status of an order.
     */
    sealed class OrderStatus(override val value: String) : AnalyticsObject() {
        @Parcelize
        object Pending: OrderStatus("pending")
        @Parcelize
        object Completed: OrderStatus("completed")
        @Parcelize
        object Cancelled: OrderStatus("cancelled")

        /**
         * Key of the order status.
         */
        override val key: String
            get() = "orderStatus"
    }

    /**
     * Describes the type of info screen viewed by the user.
     */
    sealed class InfoViewed(override val value: String) : AnalyticsObject() {
        @Parcelize
        object Romance: InfoViewed("romance")
        @Parcelize
        object Nutrition: InfoViewed("nutrition")

        /**
         * Key of the info viewed.
         */
        override val key: String
            get() = "infoViewed"
    }

    /**
     * Describes the type of store search view.
     */
    sealed class StoreSearchView(override val value: String) : AnalyticsObject() {
        /**
         * Inside StoreSearchView, unqualified Map and List name these objects, not the Kotlin
         * collection types.
         */
        @Parcelize
        object Map: StoreSearchView("map view")
        @Parcelize
        object List: StoreSearchView("list view")

        /**
         * Key of the Store Search View.
         */
        override val key: String
            get() = "storeSearchView"
    }

    /**
     * Describes the type of a list.
     */
    sealed class CompleteReuseListType(
        val eventName: EventName,
        val usageContext: UsageContext
    ) {
        /**
         * This group is outside the AnalyticsObject hierarchy, so it is neither KeyValue nor
         * Parcelable. Each object pairs an event name with its matching usage context.
         */
        object CompleteList : CompleteReuseListType(EventName.CompleteList, UsageContext.CompleteList)
        object ReuseList : CompleteReuseListType(EventName.ReuseList, UsageContext.ReuseList)
    }

}
