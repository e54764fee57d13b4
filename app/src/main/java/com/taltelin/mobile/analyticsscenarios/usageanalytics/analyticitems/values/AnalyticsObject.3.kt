package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Analytics values are reported as a key/value pair and are Parcelable, so they can travel in an
 * Android Bundle or Intent.
 */
abstract class AnalyticsObject : KeyValue, Parcelable {

    // Alert categories reported to analytics, each carrying its fixed display name.
    sealed class AlertType(private val name: String) : AnalyticsObject() {

        @Parcelize
        object Account : AlertType(name = "account")

        @Parcelize
        object Coupons : AlertType(name = "coupons")

        @Parcelize
        object Fraud : AlertType(name = "fraud")

        @Parcelize
        object Receipts : AlertType(name = "receipts")

        @Parcelize
        object Substitutions : AlertType(name = "substitutions")

        @Parcelize
        object AgeVerification : AlertType(name = "age verification")

        @Parcelize
        object TaltelinPay : AlertType(name = "taltelin pay")

        @Parcelize
        object TippingAndRating : AlertType(name = "tipping and rating")

        @Parcelize
        object PendingOrder : AlertType(name = "pending order")

        @Parcelize
        object Fulfillment : AlertType(name = "fulfillment")

        @Parcelize
        object PrivacyDisclosure : AlertType(name = "privacy disclosure")

        @Parcelize
        object Address : AlertType(name = "address")

        @Parcelize
        object PricingHasChanged : AlertType(name = "pricing has changed")

        @Parcelize
        object ItemAvailabilityHasChanged : AlertType(name = "item availability has changed")

        @Parcelize
        object CouponsHaveChanged : AlertType(name = "coupons have changed")

        @Parcelize
        object AvailableStockHasChanged : AlertType(name = "available stock has changed")

        /**
         * Every alert type reports under the same "alertType" key, so only the value tells them
         * apart in an event.
         */
        override fun getKey(): String = "alertType"
        /**
         * The value is the name given to the constructor, such as "fraud" for Fraud or "age
         * verification" for AgeVerification.
         */
        override fun getValue(): Any = name
    }

}
