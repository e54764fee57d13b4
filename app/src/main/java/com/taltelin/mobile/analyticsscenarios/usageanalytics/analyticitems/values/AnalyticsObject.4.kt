package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import kotlinx.android.parcel.Parcelize

sealed class AnalyticsObject
/**
 * The private constructor means only the classes nested here can extend this, so every analytics
 * value is one of the listed cases.
 */
private constructor() : KeyValue, Parcelable {

    sealed class ErrorCategory(
        override val value: String
    ) : AnalyticsObject() {
        /**
         * Every error category reports under this one key; only the value string tells the cases
         * apart.
         */
        override val key: String
            get() = "errorCategory"

        @Parcelize
        object NetworkConnection : ErrorCategory("network connection")

        @Parcelize
        object Bootstrap : ErrorCategory("bootstrap")

        @Parcelize
        object Cart : ErrorCategory("cart")

        @Parcelize
        object List : ErrorCategory("list")

        @Parcelize
        object Checkout : ErrorCategory("checkout")
    }

    sealed class AlertType(
        override val value: String
    ) : AnalyticsObject() {
        /**
         * Products default to null, so this alert can be built without product detail; its value
         * string is the same either way.
         */
        @Parcelize
        data class MaxOrderQuantity(val products: List<ProductValueBuilder.DisplayAlertProduct>? = null) : AlertType("max order quantity")

        @Parcelize
        object Checkout : AlertType("checkout")

        @Parcelize
        object ScanBagGo : AlertType("scan bag go")

        @Parcelize
        object InStore : AlertType("in store")

        @Parcelize
        object ShoppingList : AlertType("shopping list")

        @Parcelize
        object Announcement : AlertType("announcement")

        @Parcelize
        object Modality : AlertType("modality")

        @Parcelize
        object EnableNotifications : AlertType("enable notifications")

        @Parcelize
        object QuantityRestriction : AlertType("quantity restriction")

        @Parcelize
        object SearchResults : AlertType("search results")

        @Parcelize
        object Reservation : AlertType("reservation")
    }
}
