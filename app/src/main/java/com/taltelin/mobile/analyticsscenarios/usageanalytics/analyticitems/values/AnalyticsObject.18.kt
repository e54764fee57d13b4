package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import kotlinx.android.parcel.Parcelize

// Analytics key/value variants: each nested group supplies its key, each variant its value.
sealed class AnalyticsObject : KeyValue, Parcelable {

    sealed class ItemType(override val value: String) : AnalyticsObject() {
        override val key: String
            get() = "itemType"

        /**
         * The value is always "product"; the product list travels with it but never changes the
         * reported pair.
         */
        @Parcelize
        data class Product(val products: List<ProductValueBuilder.ScanItemProduct>) : ItemType("product")
        @Parcelize
        object Recipe : ItemType("recipe")
        @Parcelize
        object Coupon : ItemType("coupon")
        @Parcelize
        object Article : ItemType("article")
        @Parcelize
        object PlusCard : ItemType("plus card")
        /**
         * Every pairing reports "scale pairing"; scaleID is carried but not part of the value.
         */
        @Parcelize
        data class ScalePairing(val scaleID: String) : ItemType("scale pairing")
    }

    sealed class ABActionType(override val value: String) : AnalyticsObject() {
        override val key: String
            get() = "abActionType"

        @Parcelize
        object Impression : ABActionType("impression")
        @Parcelize
        object Action : ABActionType("action")
        @Parcelize
        object Registration : ABActionType("registration")
    }

    sealed class ABActionValue(override val value: String) : AnalyticsObject() {
        override val key: String
            get() = "abActionValue"

        @Parcelize
        object FirstImpression : ABActionValue("first impression")
        @Parcelize
        object SecondImpression : ABActionValue("second impression")
        /**
         * The caller's string is reported unchanged under "abActionValue", so CustomValue("first
         * impression") yields the same pair as FirstImpression.
         */
        @Parcelize
        data class CustomValue(val stringValue: String) : ABActionValue(stringValue)
    }

}
