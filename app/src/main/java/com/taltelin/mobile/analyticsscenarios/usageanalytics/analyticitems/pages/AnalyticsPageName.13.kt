package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Each page name is a colon-separated path starting with "app:", such as "app:mypurchases:past".
 * Subclasses override pageName so the value is stored once, in the subclass.
 */
sealed class AnalyticsPageName(
    open val pageName: String
): KeyValue, Parcelable {

    // Page names for purchase history, order details, receipts, recent items and check-in.
    sealed class OrderHistory(
        override val pageName: String
    ): AnalyticsPageName(pageName) {

        @Parcelize
        object PendingPurchases : OrderHistory(
            pageName = "app:mypurchases:pending"
        )

        @Parcelize
        object PastPurchases : OrderHistory(
            pageName = "app:mypurchases:past"
        )

        @Parcelize
        object CancelledPurchases : OrderHistory(
            pageName = "app:mypurchases:cancelled"
        )

        @Parcelize
        object OrderDetailsWithinPending : OrderHistory(
            pageName = "app:mypurchases:pending:orderdetails"
        )

        /**
         * This name sits under the pending path although it is not an order-details page.
         */
        @Parcelize
        object OrderDetailsWithinPostOrderComponent : OrderHistory(
            pageName = "app:mypurchases:pending:postordercomponent"
        )

        @Parcelize
        object OrderDetailsWithinPast : OrderHistory(
            pageName = "app:mypurchases:past:orderdetails"
        )

        @Parcelize
        object OrderDetailsWithinCancelled : OrderHistory(
            pageName = "app:mypurchases:cancelled:orderdetails"
        )

        @Parcelize
        object UnavailableItemsAfterAddAllEvent : OrderHistory(
            pageName = "app:mypurchases:unavailable-items"
        )

        /**
         * This bare name is the prefix of every other page name in OrderHistory.
         */
        @Parcelize
        object SingleViewPurchaseHistory : OrderHistory(
            pageName = "app:mypurchases"
        )

        @Parcelize
        object Receipt : OrderHistory(
            pageName = "app:mypurchases:receipt"
        )

        @Parcelize
        object RecentItems : OrderHistory(
            pageName = "app:mypurchases:recent-items"
        )

        /**
         * All check-in steps share the "app:mypurchases:check-in" prefix.
         */
        @Parcelize
        object CheckInPickup: OrderHistory(
            pageName = "app:mypurchases:check-in"
        )

        @Parcelize
        object CheckInPickupOnMyWay: OrderHistory(
            pageName = "app:mypurchases:check-in:on-my-way"
        )

        @Parcelize
        object CheckInPickupParkingSpot: OrderHistory(
            pageName = "app:mypurchases:check-in:parking"
        )

        @Parcelize
        object CheckInSuccess: OrderHistory(
            pageName = "app:mypurchases:check-in:confirmation"
        )

    }
}
