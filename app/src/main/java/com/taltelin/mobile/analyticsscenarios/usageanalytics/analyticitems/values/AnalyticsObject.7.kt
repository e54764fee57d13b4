package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

// Parcelable analytics values, grouped into families that share one key.
sealed class AnalyticsObject : KeyValue, Parcelable {

    sealed class SearchType (override val value: String) : AnalyticsObject() {

        /**
         * Every search type reports under this one key; only the value differs between members.
         */
        override val key  = "searchType"

        @Parcelize
        object Natural : SearchType(value = "natural")

        @Parcelize
        object Historical : SearchType(value = "historical")

        @Parcelize
        object Predictive : SearchType(value = "predictive")

        @Parcelize
        object Redirect : SearchType(value = "redirect")

        @Parcelize
        object Scan : SearchType(value = "scan")

        @Parcelize
        object CouponSearch : SearchType(value = "coupon search")

        @Parcelize
        object MktgAttribute : SearchType(value = "mktg attribute")

        @Parcelize
        object List : SearchType(value = "list")

    }

    sealed class FilterSource (override val value: String) : AnalyticsObject() {

        /**
         * All filter sources share this key.
         */
        override val key  = "filterSource"

        @Parcelize
        object Coupons : FilterSource(value = "coupons")

        @Parcelize
        object InternalSearch : FilterSource(value = "internal search")

        @Parcelize
        object WeeklyAd : FilterSource(value = "weekly ad")

        @Parcelize
        object WeeklyItems : FilterSource(value = "weekly items")

    }

    sealed class Index (override val value: String) : AnalyticsObject() {

        override val key = "itemIndex"

        /**
         * Value is a class, so each use can create a new instance; equality and hash go by the
         * value string alone, making Value(3) equal to any other Value(3).
         */
        override fun equals(other: Any?): Boolean {

            if (this === other) return true
            if (other !is Index) return false

            return value == other.value
        }

        override fun hashCode(): Int {

            return value.hashCode()

        }

        @Parcelize
        class Value(val index: Int) : Index(index.toString())

        @Parcelize
        object AddAll : Index(value = "addall")

    }

    sealed class ProductToolValue(override val value: String): AnalyticsObject() {

        override val key = "productToolValue"

        @Parcelize
        object Unavailable : ProductToolValue(value = "unavailable")

        @Parcelize
        object Undeliverable : ProductToolValue(value = "undeliverable")
    }

}
