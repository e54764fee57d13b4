package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Nested analytics value types: FormName, DeliveryService, ModificationType,
 * ListInput, WeeklyAdView and LocationOptIn, each with its singleton entries.
 */
sealed class AnalyticsObject : KeyValue, Parcelable {
    /**
     * Usage analytics for a form name.
     */
    sealed class FormName(
        override val value: String
    ) : AnalyticsObject() {
        /**
         * The key is a fixed getter for the whole family, so every FormName entry reports under
         * "formName" and only value tells the entries apart.
         */
        override val key: String
            get() = "formName"

        @Parcelize
        object AccountInformation : FormName("account summary-account information")
        @Parcelize
        object PersonalInformation : FormName("account summary-personal information")
        @Parcelize
        object PlusCard : FormName("add card-plus card")
        @Parcelize
        object AltId : FormName("add card-alt id")
        @Parcelize
        object CreateAccount : FormName("create account")
    }

    /**
     * Analytics used to specify a delivery service.
     */
    sealed class DeliveryService( override val value: String ) : AnalyticsObject()
    {
        override val key: String
            get() = "deliveryService"

        /**
         * Usage analytics for the delivery service: homedelivery.
         */
        @Parcelize
        object HomeDelivery : DeliveryService("homedelivery")

        /**
         * Usage analytics for the delivery service: instacartdelivery.
         */
        @Parcelize
        object Instacart : DeliveryService("instacartdelivery")

        /**
         * Usage analytics for the delivery service: other partner.
         */
        @Parcelize
        object OtherPartner : DeliveryService("other partner")
    }

    /**
     * Analytics used to specify a modification type.
     */
    sealed class ModificationType( override val value: String ) : AnalyticsObject()
    {
        /**
         * Reserve and Change share the "modificationType" key and differ only in value.
         */
        override val key: String
            get() = "modificationType"

        /**
         * Usage analytics for the Modification type: reserve.
         */
        @Parcelize
        object Reserve : ModificationType("reserve")

        /**
         * Usage analytics for the Modification type: change.
         */
        @Parcelize
        object Change : ModificationType("change")
    }

    /**
     * Analytics used to specify a list input.
     */
    sealed class ListInput( override val value: String ) : AnalyticsObject()
    {
        /**
         * ListInput.WeeklyAd ("weekly ad") is a value under "listInput" and is separate from the
         * WeeklyAdView family, which has its own key.
         */
        override val key: String
            get() = "listInput"

        @Parcelize
        object Freeform : ListInput("freeform")
        @Parcelize
        object Product : ListInput("product")
        @Parcelize
        object WeeklyAd : ListInput("weekly ad")
    }

    /**
     * Analytics used to specify a weekly ad view.
     */
    sealed class WeeklyAdView( override val value: String ) : AnalyticsObject()
    {
        override val key: String
            get() = "weeklyAdView"

        @Parcelize
        object ListView : WeeklyAdView("list view")
        @Parcelize
        object PrintView : WeeklyAdView("print view")
    }

    /**
     * Analytics used to specify a location opt in.
     */
    sealed class LocationOptIn( override val value: String ) : AnalyticsObject()
    {
        /**
         * Initial and Final are two values of the one "locationOptIn" key, not two separate keys.
         */
        override val key: String
            get() = "locationOptIn"

        @Parcelize
        object Initial : LocationOptIn("initial")
        @Parcelize
        object Final : LocationOptIn("final")
    }
}
