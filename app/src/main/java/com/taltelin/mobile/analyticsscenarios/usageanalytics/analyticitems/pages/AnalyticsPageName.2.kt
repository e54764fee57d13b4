package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Each page name becomes value, the string sent for the KeyValue; Parcelable lets a page name
 * travel in a Bundle or Intent.
 */
sealed class AnalyticsPageName constructor(override val value: String) :
    KeyValue, Parcelable {
    /**
     * Object to define HomePage page name constants
     *
     * @property pageName the analytics page name
     */
    sealed class HomePages constructor(val pageName: String) :
        AnalyticsPageName(pageName) {
        /**
         * An object has no constructor state, so Parcelize writes nothing and reading one back
         * returns this same singleton.
         */
        @Parcelize
        object Home : HomePages(pageName = "app:home")

        @Parcelize
        object TimeslotWidgetReserveTime : HomePages(pageName = "app:home:reserve-time")

        @Parcelize
        object TimeslotWidgetChangeTime : HomePages(pageName = "app:home:change-time")

        /**
         * Page strings need not start with app:home to belong to HomePages.
         */
        @Parcelize
        object SaleItems : HomePages(pageName = "app:products:my-sale-items")

        @Parcelize
        object StartMyCart : HomePages(pageName = "app:products:start-my-cart")

        @Parcelize
        object StartMyList : HomePages(pageName = "app:products:start-my-list")

        @Parcelize
        object ShipToHome : HomePages(pageName = "app:products:ship-to-home")

        @Parcelize
        object Regulars : HomePages(pageName = "app:products:regulars")

        @Parcelize
        object WelcomeScreen : HomePages(pageName = "app:welcome-screen")

        @Parcelize
        object InStore : HomePages(pageName = "app:home:in-store")

        @Parcelize
        object InStoreLocation : HomePages(pageName = "app:in-store:location")

        @Parcelize
        object Walgreens : HomePages(pageName = "app:welcome-walgreens-customer")
    }

}
