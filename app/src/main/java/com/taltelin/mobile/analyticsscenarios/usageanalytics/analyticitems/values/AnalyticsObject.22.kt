package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcel
import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

sealed class AnalyticsObject : KeyValue, Parcelable {
    sealed class BuildType(override val value: String) : AnalyticsObject() {
        /**
         * All build types share this key, so only the value string tells them apart. Environment
         * and MarketplaceItem follow the same pattern.
         */
        override val key: String
            get() = "buildType"

        @Parcelize
        object Debug : BuildType("debug")

        @Parcelize
        object InternalRelease : BuildType("internal release")

        @Parcelize
        object CustomerRelease : BuildType("customer release")
    }

    sealed class Environment(override val value: String) : AnalyticsObject() {
        override val key: String
            get() = "environment"

        @Parcelize
        object Development : Environment("development")

        @Parcelize
        object Stage : Environment("stage")

        @Parcelize
        object Test : Environment("test")

        @Parcelize
        object Production : Environment("production")
    }

    sealed class MarketplaceItem(override val value: Boolean) : AnalyticsObject() {
        override val key: String
            get() = "marketplaceItem"

        /**
         * Always reports true whatever sellerName holds; sellerName is parceled with the object
         * but is not part of the key/value pair.
         */
        @Parcelize
        data class IsMarketplaceItem(val sellerName: String) : MarketplaceItem(true)

        @Parcelize
        object IsNotMarketplaceItem : MarketplaceItem(false)
    }

}
