/*
 * Turns fused location provider callbacks into a Flow of Location values for a given request. Each
 * collection registers a new callback on the main looper and sends each result's last location
 * into the flow's channel. The callback is unregistered when collection stops. Work upstream of
 * flowOn runs on the IO dispatcher, and requesting updates can throw SecurityException.
 */
package com.taltelin.mobile.instore.service.location

import android.location.Location
import android.os.Looper

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult

import dagger.Reusable

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await

@Reusable
class LocationUpdates @Inject constructor(private val fusedLocationProviderClient: FusedLocationProviderClient) {
    @FlowPreview
    @ExperimentalCoroutinesApi
    @Throws(SecurityException::class)
    fun locationFlow(locationRequest: LocationRequest): Flow<Location> = callbackFlow {
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // Results with no last location are dropped. The isClosedForSend check keeps offer
                // from being called on a closed channel.
                result.lastLocation?.let { location ->
                    if (!isClosedForSend) offer(location)
                }
            }
        }
        // await suspends until the registration task completes, so awaitClose is reached only
        // after updates are registered.
        try {
            fusedLocationProviderClient.requestLocationUpdates(
                locationRequest,
                callback,
                Looper.getMainLooper()
            ).await()
        } catch (e: CancellationException) {
            // If the collector cancels during registration, awaitClose is never reached, so the
            // callback is removed here before rethrowing to keep the cancellation going.
            fusedLocationProviderClient.removeLocationUpdates(callback)
            throw e
        }
        // Stop location updates once the collector cancels the flow
        awaitClose { fusedLocationProviderClient.removeLocationUpdates(callback) }
    }.flowOn(Dispatchers.IO)
}
