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
 * Plays the device's fused location provider, which Play services answer on a device: the location that a test
 * sets in [location] is where the device is, and each request for updates gets it on the looper it names.
 */
@Implements(FusedLocationProviderClient::class)
class ShadowFusedLocationProviderClient {
    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Void> {
        requests.add(request)
        location?.let { Handler(looper).post { callback.onLocationResult(LocationResult.create(listOf(it))) } }
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeLocationUpdates(callback: LocationCallback): Task<Void> = Tasks.forResult(null)

    companion object {
        /** Where the device is; null while it has no fix. */
        @JvmStatic var location: Location? = null

        /** The requests for updates that the app made. */
        @JvmStatic val requests = CopyOnWriteArrayList<LocationRequest>()
    }
}
