/*
 * Names the screen component a store-details view came from, as a parcelable sealed hierarchy.
 * Each case passes its own ComponentName to the base constructor, so a case always reports the
 * matching name.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import kotlinx.android.parcel.Parcelize

sealed class ViewStoreDetailsComponent(val value: ComponentName) : Parcelable {

    /**
     * Stores and Fuel hold a StoreSearchView; WeeklyAd and PharmacyLocator are singletons that
     * carry no data beyond their name.
     */
    @Parcelize
    data class Stores(val storeSearchView: AnalyticsObject.StoreSearchView) : ViewStoreDetailsComponent(ComponentName.Stores)

    @Parcelize
    data class Fuel(val storeSearchView: AnalyticsObject.StoreSearchView) : ViewStoreDetailsComponent(ComponentName.Fuel)

    @Parcelize
    object WeeklyAd : ViewStoreDetailsComponent(ComponentName.WeeklyAd)

    @Parcelize
    object PharmacyLocator : ViewStoreDetailsComponent(ComponentName.PharmacyLocator)
}
