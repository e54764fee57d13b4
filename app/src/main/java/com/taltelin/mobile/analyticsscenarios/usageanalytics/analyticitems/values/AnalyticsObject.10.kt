package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ShareItemsComponent
import kotlinx.android.parcel.Parcelize

/**
 * Each sealed group below fixes the key once, and each subtype fixes its value through the
 * constructor, so a subtype maps to exactly one key/value pair. Being Parcelable, any subtype can
 * travel inside a Bundle or Intent.
 */
sealed class AnalyticsObject : KeyValue, Parcelable {

    /**
     * Object for holding all possible order modification types.
     */
    sealed class OrderModificationType(override val value: String) : AnalyticsObject() {

        /**
         * A getter rather than a constructor argument, so every order modification reports under
         * this one key. Only the value varies between subtypes.
         */
        override val key: String
            get() = "modificationType"

        /**
         * Update order.
         */
        @Parcelize
        data class UpdateOrder(val basketId: String) : OrderModificationType("update order")

        /**
         * Cancel order.
         */
        @Parcelize
        object CancelOrder : OrderModificationType("cancel order")
    }

    /**
     * Object for holding all possible prize types.
     */
    sealed class PrizeType(override val value: String) : AnalyticsObject() {

        override val key: String
            get() = "prizeType"

        /**
         * Instant win prize type.
         */
        @Parcelize
        object Instant : PrizeType("instant win")

        /**
         * Collectible card prize type.
         */
        @Parcelize
        object Collectible : PrizeType("collectible card")
    }

    /**
     * Object for holding all possible selection types.
     */
    sealed class SelectionType(override val value: String) : AnalyticsObject() {

        override val key: String
            get() = "modificationType"

        /**
         * Reserve selection type.
         */
        @Parcelize
        object Reserve : SelectionType("reserve")

        /**
         * Change selection type.
         */
        @Parcelize
        object Change : SelectionType("change")
    }

    /**
     * Object for holding all possible share event types.
     */
    sealed class ShareEventType(override val value: String) : AnalyticsObject() {

        override val key: String
            get() = ""

        /**
         * Cart share event type.
         */
        @Parcelize
        data class Cart(val component: ShareItemsComponent) : ShareEventType("cart")

        /**
         * List share event type.
         */
        @Parcelize
        object List : ShareEventType("list")

        /**
         * Item share event type.
         */
        @Parcelize
        object Item : ShareEventType("item")

        /**
         * Leftovers share event type.
         */
        @Parcelize
        object Leftovers : ShareEventType("leftovers")
    }

    /**
     * Object for holding all possible authentication types.
     */
    sealed class AuthenticationMethod(override val value: String) : AnalyticsObject() {

        /**
         * For Apple the value is "apple" whichever way appleRelayEmail is set. The flag lives only
         * on the instance and never changes the key/value pair, much as basketId and component do
         * in their groups.
         */
        override val key: String
            get() = "authenticationMethod"

        /**
         * Password authentication method.
         */
        @Parcelize
        object Password : AuthenticationMethod("password")

        /**
         * Google authentication method.
         */
        @Parcelize
        object Google : AuthenticationMethod("google")

        /**
         * Apple authentication method.
         */
        @Parcelize
        data class Apple(val appleRelayEmail: Boolean) : AuthenticationMethod("apple")

        /**
         * Biometric authentication method.
         */
        @Parcelize
        object Biometric : AuthenticationMethod("biometric")
    }
}
