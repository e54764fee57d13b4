package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Sealed class that represents the page names used by analytics,
 *
 * @param value the value to be send down to analytics.
 */
sealed class AnalyticsPageName(override val value: String) : KeyValue, Parcelable {
    /**
     * Nested Checkout pages
     */
    sealed class Checkout(value: String) : AnalyticsPageName(value) {
        /**
         * Object for Delivery Item Fulfillment screen.
         */
        @Parcelize
        object DeliveryFulfillment : Checkout("app:checkout:delivery:fulfillment")

        /**
         * Object for Locker Pickup screen.
         */
        @Parcelize
        object LockerPickup : Checkout("app:checkout:pickup:locker-pickup")

        /**
         * Object for Instacart Account screen.
         */
        @Parcelize
        object InstacartAccount : Checkout("app:checkout:delivery:instacart")

        /**
         * Object for select delivery addresses screen.
         */
        @Parcelize
        object DeliveryAddresses : Checkout("app:checkout:address")

        /**
         * Object for add address screen.
         */
        @Parcelize
        object AddAddress : Checkout("app:checkout:address:add-address")

        /**
         * Object for edit address.
         */
        @Parcelize
        object EditAddress : Checkout("app:checkout:address:edit-address")

        /**
         * Object for Price Change screen.
         */
        @Parcelize
        object PriceChange : Checkout("app:checkout:price-change")

        /**
         * Object for Ship Order creation failure screen.
         */
        @Parcelize
        object ShipOrderCreationFailure : Checkout("app:checkout:ship:error")

        /**
         * Object for review Ship orders screen.
         */
        @Parcelize
        object ReviewShipOrder : Checkout("app:checkout:ship:substitutions")

        /**
         * Object for review Pickup order screen.
         */
        @Parcelize
        object ReviewPickupOrder : Checkout("app:checkout:pickup:substitutions")

        /**
         * Object for review Delivery order screen.
         */
        @Parcelize
        object ReviewDeliveryOrder : Checkout("app:checkout:delivery:substitutions")

        /**
         * Object for Pickup Fall out Items Screen.
         */
        @Parcelize
        object PickupFalloutItems : Checkout("app:checkout:pickup:item-fallout")

        /**
         * Object for Delivery Fall out Items Screen.
         */
        @Parcelize
        object DeliveryFalloutItems : Checkout("app:checkout:delivery:item-fallout")

        /**
         * Object for Ship Fall out Items Screen.
         */
        @Parcelize
        object ShipFalloutItems : Checkout("app:checkout:ship:item-fallout")

        /**
         * Object for Replacement Item Suggestions screen.
         */
        @Parcelize
        object ReplacementItemSuggestions : Checkout("app:checkout:clicklist:replacement-item-suggestions")

        /**
         * Object for Replacement Item Search screen.
         */
        @Parcelize
        object ReplacementItemSearch : Checkout("app:checkout:clicklist:replacement-item-search")

        /**
         * Object for Clicklist Signin screen.
         */
        @Parcelize
        object SignIn : Checkout("app:checkout:clicklist:signin")

        /**
         * Object for Submit Ship Order screen.
         */
        @Parcelize
        object SubmitShipOrder : Checkout("app:checkout:ship:review")
    }

}
