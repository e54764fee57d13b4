package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.annotation.SuppressLint
import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Each page is a singleton object whose pageName is the string reported through KeyValue, so
 * changing a string changes what is reported.
 */
sealed class AnalyticsPageName(
    override val pageName: String
) : KeyValue, Parcelable {

    sealed class Checkout(pageName: String) :
        AnalyticsPageName(pageName) {

        @SuppressLint("ParcelCreator")
        @Parcelize
        object SubmitPickupOrder : Checkout(pageName = "app:checkout:pickup:review")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object SubmitDeliveryOrder : Checkout(pageName = "app:checkout:delivery:review")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object SelectPayment : Checkout(pageName = "app:checkout:clicklist:payment")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object ShipOrderConfirmation : Checkout(pageName = "app:checkout:ship:complete")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object PickupOrderConfirmation : Checkout(pageName = "app:checkout:pickup:complete")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object DeliveryOrderConfirmation : Checkout(pageName = "app:checkout:delivery:complete")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object OrderNotSubmitted : Checkout(pageName = "app:checkout:order-not-submitted")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object OrderSummary : Checkout(pageName = "app:checkout:order-summary")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object WhatsNext : Checkout(pageName = "app:checkout:clicklist:complete:whats-next")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object WhenYouArrive : Checkout(pageName = "app:checkout:clicklist:complete:when-you-arrive")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object QuestionsAboutMyOrder : Checkout(pageName = "app:checkout:clicklist:complete:questions-about-order")

        /**
         * This differs from SelectPayment, whose name lacks the ":complete" segment.
         */
        @SuppressLint("ParcelCreator")
        @Parcelize
        object Payment : Checkout(pageName = "app:checkout:clicklist:complete:payment")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object TipAmount : Checkout(pageName = "app:checkout:delivery:tip")

    }

    /**
     * This redeclares pageName as its own overriding property and also passes the same string to
     * the parent, so both hold one value.
     */
    sealed class StoreLocator(
        override val pageName : String
    ): AnalyticsPageName(pageName) {

        @SuppressLint("ParcelCreator")
        @Parcelize
        object StoresTab : StoreLocator(pageName = "app:storelocator:stores")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object FuelTab : StoreLocator(pageName = "app:storelocator:fuel")

        /**
         * These two use the "app:stores:" prefix, not the "app:storelocator:" prefix of the tabs.
         */
        @SuppressLint("ParcelCreator")
        @Parcelize
        object ClicklistStoreLocator : StoreLocator(pageName = "app:stores:clicklist")

        @SuppressLint("ParcelCreator")
        @Parcelize
        object StoreDetails : StoreLocator(pageName = "app:stores:detail")

    }

}
