package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Analytics page names; every leaf is a singleton object.
 */
sealed class AnalyticsPageName(open val pageName: String) : KeyValue, Parcelable {

    /**
     * Kept on each singleton page object, so a variation set once stays for every later use of
     * that page until replaced; starts empty.
     */
    private var pageVariation: String = ""

    /**
     * A null variation keeps the current value; pass an empty string to clear it.
     */
    fun setPageVariation(variation: String?) {
        variation?.let {
            pageVariation = variation
        }
    }

    fun getPageVariation(): String = pageVariation

    // Cart and List Section
    sealed class CartAndList(final override val pageName: String) : AnalyticsPageName(pageName) {
        @Parcelize
        object Cart : CartAndList("app:shopping:cart")

        @Parcelize
        object PickupCart : CartAndList("app:shopping:cart:pickup")

        @Parcelize
        object DeliveryCart : CartAndList("app:shopping:cart:delivery")

        @Parcelize
        object ShipCart : CartAndList("app:shopping:cart:ship")

        @Parcelize
        object Leftovers : CartAndList("app:shopping:cart:leftovers")

        @Parcelize
        object CartStoreLocator : CartAndList("app:shopping:cart:stores")

        @Parcelize
        object CartSort : CartAndList("app:shopping:cart:sort")

        @Parcelize
        object List : CartAndList("app:shopping:list")

        @Parcelize
        object ManageLists : CartAndList("app:shopping:list:manage-lists")

        @Parcelize
        object ListSort : CartAndList("app:shopping:list:sort")
    }
}
