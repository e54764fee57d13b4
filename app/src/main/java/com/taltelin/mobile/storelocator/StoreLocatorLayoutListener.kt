package com.taltelin.mobile.storelocator

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.components.StoreLocatorLayout
import com.taltelin.mobile.store.model.TaltelinStore

/**
 * Told what happens in a [StoreLocatorLayout]: a search started, a store was picked, or the
 * device location could not be read.
 */
interface StoreLocatorLayoutListener {
    fun searchStarted(searchTerm: AnalyticsObject.StoreSearchTerm)
    fun storeSelected(store: TaltelinStore, searchTerm: AnalyticsObject.SearchTerm, visibleListPosition: Int)
    fun handleCurrentLocationFail(storeLocatorLayout: StoreLocatorLayout)
}
