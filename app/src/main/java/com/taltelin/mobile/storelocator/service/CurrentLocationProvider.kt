/*
 * Tries one location fix in a fixed order. A missing location service or provider is reported
 * first. Location turned off in settings cancels the search. Otherwise the client is told the
 * search started, and a single update is requested on the main looper through a
 * TimeoutLocationListener.
 */
package com.taltelin.mobile.storelocator.service

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Looper

import com.taltelin.mobile.store.service.LocationClient
import com.taltelin.mobile.store.service.LocationProviderSelector
import com.taltelin.mobile.storelocator.TimeoutLocationListener
import com.taltelin.mobile.util.permission.PermissionUtil

/**
 * Asks the device once for its current location and reports to the [LocationClient]: no
 * provider, search started, location found (or the search given up after [TIMEOUT_MS]).
 */
class CurrentLocationProvider {

    /**
     * Permissions are not checked here; without location permission, requestSingleUpdate throws a
     * SecurityException, so callers must hold it.
     */
    @SuppressLint("MissingPermission")
    fun findCurrentLocation(context: Context, client: LocationClient) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val provider = LocationProviderSelector().getProvider(locationManager)
        if (locationManager == null || provider == null) {
            client.noLocationProvidersAvailable()
            return
        }
        if (!PermissionUtil.isLocationEnabled(context)) {
            client.handleCancelSearchForCurrentLocation()
            return
        }
        // The start is reported before the request, so the client is ready when the listener calls
        // back.
        client.handleStartingSearchForCurrentLocation()
        val listener = TimeoutLocationListener(locationManager, TIMEOUT_MS, client, context)
        locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
    }

    companion object {
        /**
         * 30 seconds.
         */
        const val TIMEOUT_MS = 30_000L
    }
}
