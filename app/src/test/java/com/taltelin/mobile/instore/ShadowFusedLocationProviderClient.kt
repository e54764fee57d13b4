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
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays the device's fused location for Play services' client, which no Play services answer
 * under Robolectric: it keeps the callbacks the app registers; a request gets [location] at once
 * when the device has one, and [deliver] hands the kept callbacks a new one, each on its looper as
 * the device does. Use with @Config(shadows = [ShadowFusedLocationProviderClient::class]).
 */
@Implements(FusedLocationProviderClient::class)
class ShadowFusedLocationProviderClient {

    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        val on = looper ?: Looper.getMainLooper()
        synchronized(callbacks) { callbacks[callback] = on }
        requests.add(request)
        location?.let { Handler(on).post { callback.onLocationResult(LocationResult.create(listOf(it))) } }
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        synchronized(callbacks) { callbacks.remove(callback) }
        return Tasks.forResult(null)
    }

    companion object {
        private val callbacks = LinkedHashMap<LocationCallback, Looper>()

        /** Where the device is; null while it has no fix. */
        @JvmStatic var location: Location? = null

        /** The requests for updates that the app made since [reset]. */
        @JvmStatic val requests = CopyOnWriteArrayList<LocationRequest>()

        /** Hands [location] to every kept callback on its looper. */
        fun deliver(location: Location) {
            val result = LocationResult.create(listOf(location))
            synchronized(callbacks) { callbacks.toList() }.forEach { (callback, looper) ->
                Handler(looper).post { callback.onLocationResult(result) }
            }
        }

        /** Drops the callbacks, requests and location an earlier test left. */
        fun reset() {
            synchronized(callbacks) { callbacks.clear() }
            requests.clear()
            location = null
        }
    }
}
