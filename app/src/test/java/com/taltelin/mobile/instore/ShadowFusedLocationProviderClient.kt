package com.taltelin.mobile.instore

import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Plays the device's fused location for Play services' client, which no Play services answer
 * under Robolectric: it keeps the callbacks the app registers, and [deliver] hands them a location
 * on the main looper as the device does. Use with @Config(shadows = [ShadowFusedLocationProviderClient::class]).
 */
@Implements(FusedLocationProviderClient::class)
class ShadowFusedLocationProviderClient {

    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        synchronized(callbacks) { callbacks[callback] = looper ?: Looper.getMainLooper(); requests++ }
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        synchronized(callbacks) { callbacks.remove(callback) }
        return Tasks.forResult(null)
    }

    companion object {
        private val callbacks = LinkedHashMap<LocationCallback, Looper>()
        private var requests = 0

        /** The location requests made since [reset]. */
        fun requests(): Int = synchronized(callbacks) { requests }

        /** Hands [location] to every kept callback on its looper. */
        fun deliver(location: Location) {
            val result = LocationResult.create(listOf(location))
            synchronized(callbacks) { callbacks.toList() }.forEach { (callback, looper) ->
                Handler(looper).post { callback.onLocationResult(result) }
            }
        }

        /** Drops the callbacks an earlier test left. */
        fun reset() = synchronized(callbacks) { callbacks.clear(); requests = 0 }
    }
}
