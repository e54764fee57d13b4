/*
 * Turns the callbacks of a [LocationClient] into the four calls of its host, so the host only has
 * to react to progress, a cancel, a found location or an error. findCurrentLocation hands this
 * object to a new CurrentLocationProvider, and each callback is passed on, with progress and
 * errors given as string resources.
 */
package com.taltelin.mobile.storelocator

import android.content.Context

import com.taltelin.mobile.R
import com.taltelin.mobile.store.model.Location
import com.taltelin.mobile.store.service.LocationClient
import com.taltelin.mobile.storelocator.service.CurrentLocationProvider

/**
 * Finds the current location for a host that searches stores around it, and tells the host how
 * the search goes.
 */
class StoreLocatorCurrentLocationClient(
    private val context: Context,
    private val host: StoreLocatorCurrentLocationClientHost
) : LocationClient {

    interface StoreLocatorCurrentLocationClientHost {
        fun currentLocationSearchInProgress(messageResourceId: Int)
        fun currentLocationSearchCanceled(showMessage: Boolean)
        fun currentLocationFound(simpleLocation: Location?)
        fun handleLocationSearchError(messageResourceId: Int)
    }

    fun findCurrentLocation() {
        CurrentLocationProvider().findCurrentLocation(context, this)
    }

    override fun handleStartingSearchForCurrentLocation() {
        host.currentLocationSearchInProgress(R.string.store_locator_finding_current_location)
    }

    override fun handleCurrentLocationFound(location: Location?) {
        host.currentLocationFound(location)
    }

    /**
     * A cancel is passed on with showMessage false, so StoreLocatorPresenter only hides its
     * progress and shows no alert.
     */
    override fun handleCancelSearchForCurrentLocation() {
        host.currentLocationSearchCanceled(false)
    }

    override fun noLocationProvidersAvailable() {
        host.handleLocationSearchError(R.string.provider_location_no_providers_enabled)
    }
}
