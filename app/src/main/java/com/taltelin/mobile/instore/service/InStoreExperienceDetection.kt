/*
 * Decides from location whether the user is inside a store and publishes StartInStore or
 * ExitInStore events through LiveData. Resuming the host launches a flow of nearby parking-lot and
 * store polygon results, capped at ten emissions, and pausing cancels it. Each result either stops
 * updates, falls back to a closest-store distance check when polygons are off, or sorts the
 * polygons into inside, near or far. The near and far cases rebuild the location request from a
 * distance range and relaunch the flow, so the request and the current job are shared state that
 * these branches replace during collection. Separate calls switch the UI into and out of in-store
 * mode.
 */
package com.taltelin.mobile.instore.service

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.model.LatLng
import com.taltelin.mobile.instore.model.location.LocationRequestRange
import com.taltelin.mobile.instore.model.location.NearbyGeofence
import com.taltelin.mobile.instore.service.location.TaltelinStoreGeofenceService
import com.taltelin.mobile.instore.service.location.NearbyPolygonGeofenceService
import com.taltelin.mobile.instore.utils.InStoreModalityManager
import com.taltelin.mobile.instore.utils.InStoreSwitcher
import com.taltelin.mobile.instore.utils.distanceTo
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.polygon_geofences.domain.GeofenceLocation
import com.taltelin.mobile.store.model.Location
import com.taltelin.mobile.store.model.StoreId
import com.taltelin.mobile.util.permission.PermissionUtil
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Service class used for detecting if a user is in a store
 */
@Singleton
@ExperimentalCoroutinesApi
@FlowPreview
class InStoreExperienceDetection @Inject constructor(
    private val nearbyPolygonGeofenceService: NearbyPolygonGeofenceService,
    private val context: Context,
    private val inStoreSwitcher: InStoreSwitcher,
    private val inStoreModalityManager: InStoreModalityManager,
    private val taltelinStoreGeofenceService: TaltelinStoreGeofenceService

) : LifecycleObserver {

    /**
     * Sealed class of potential in store experience events
     */
    sealed class InStoreExperience {
        object ExitInStore : InStoreExperience()
        data class StartInStore(val currentInStoreModality: Modality) : InStoreExperience()
    }

    /**
     * Holds only the most recently launched collection; each launch overwrites it, so
     * cancelLocationUpdates reaches only that one.
     */
    private var nearbyGeoFenceJob: Job? = null

    /**
     * A SupervisorJob keeps one failed child from cancelling the whole scope, so later launches
     * here still run.
     */
    private val job = SupervisorJob()
    /**
     * Collection, result handling and the modality and switcher calls all run on the main
     * dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val _inStoreExperienceLiveEvent = SingleLiveEvent<InStoreExperience>()

    /**
     * The [LiveData] that can be observed for updates in the user's
     * in store experience.
     */
    val inStoreExperienceLiveData: LiveData<InStoreExperience> = _inStoreExperienceLiveEvent

    /**
     * Starts at the MEDIUM interval with a fixed 5000 ms fastest interval; restartLocationSearch
     * replaces it with a request whose fastest interval and interval both equal the range's
     * interval.
     */
    private var locationRequest = LocationRequest()
        .setFastestInterval(LOCATION_REQUEST_FASTEST_INTERVAL)
        .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        .setInterval(LocationRequestRange.MEDIUM.interval)


    companion object {
        /**
         * The number of location updates collected per observation.
         */
        private const val MAX_LOCATION_UPDATES = 10

        /**
         * The fastest interval for location requests that will be
         * accepted.
         */
        private const val LOCATION_REQUEST_FASTEST_INTERVAL = 5000L
    }

    /**
     * On resume, start the detection process if location services
     * are enabled.
     *
     * Paired with a pause action that cancels the location updates.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun hostOnResume() {
        startObservingForInStoreMode()
    }

    /**
     * Pausing stops the running collection; the next resume launches a fresh one with the current
     * request, which may be the narrowed range left by the last search.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun hostOnPaused() {
        cancelLocationUpdates()
    }

    private fun startObservingForInStoreMode() {
        // With location disabled nothing is launched and the previous job reference stays as it
        // was.
        if (PermissionUtil.isLocationEnabled(context)) {
            nearbyGeoFenceJob = scope.launch {
                // take caps each launch at ten results; after that the flow completes and no more
                // updates arrive until a branch restarts the search or the host resumes again.
                nearbyPolygonGeofenceService.nearByPolygonGeoFences(
                    locationRequest,
                    listOf(GeofenceLocation.PARKING_LOT, GeofenceLocation.STORE)
                ).take(MAX_LOCATION_UPDATES)
                    .collect { nearbyGeofencesResult: NearbyPolygonGeofenceService.NearbyPolygonGeofenceResults ->

                        when (nearbyGeofencesResult) {
                            is NearbyPolygonGeofenceService.NearbyPolygonGeofenceResults.NearbyPolygonError,
                            is NearbyPolygonGeofenceService.NearbyPolygonGeofenceResults.RequireLocationPermissions -> {
                                // Errors and missing permission end the search without posting any
                                // event.
                                cancelLocationUpdates()
                            }
                            is NearbyPolygonGeofenceService.NearbyPolygonGeofenceResults.NoNearbyPolygonGeofences -> {
                                // Having no polygons nearby also ends the search without an event.
                                cancelLocationUpdates()
                            }
                            is NearbyPolygonGeofenceService.NearbyPolygonGeofenceResults.PolygonsNotEnabled -> {
                                // Polygons are disabled, so fall back to the store-distance check
                                // at the last known location.
                                fetchTaltelinStores(nearbyGeofencesResult.lastLocation)
                            }
                            is NearbyPolygonGeofenceService.NearbyPolygonGeofenceResults.NearbyPolygonGeofences -> {
                                handleNearbyGeoFence(nearbyGeofencesResult)
                            }
                        }
                    }
            }
        }
    }

    /**
     * Uses the closest store and its distance, the pair's second value: no store restarts at
     * VERY_FAR, a store outside its geofence restarts at the range for the distance cut to a whole
     * number (120.7 becomes 120), and a store inside it looks up the store's modality.
     */
    internal suspend fun fetchTaltelinStores(latLng: LatLng) {
        val taltelinStore = taltelinStoreGeofenceService.findClosestStore(
            Location(
                latLng.latitude,
                latLng.longitude
            )
        )
        if (taltelinStore == null) {
            restartLocationSearch(LocationRequestRange.VERY_FAR)
            // The restart cancels the running job first, but postUpdate does not suspend, so the
            // exit event is still posted before returning.
            postUpdate(InStoreExperience.ExitInStore)
            return
        }
        if (!taltelinStoreGeofenceService.isInGeofence(taltelinStore.second.toDouble())) {
            restartLocationSearch(LocationRequestRange.fromDistance(taltelinStore.second.toInt()))
            postUpdate(InStoreExperience.ExitInStore)
            return
        }
        // StartInStore is posted only when a modality exists for the store; updates stop either
        // way.
        findModalityFromId(
            StoreId(
                taltelinStore.first.divisionNumber,
                taltelinStore.first.storeNumber
            )
        )?.run {
            postUpdate(InStoreExperience.StartInStore(this))
        }
        cancelLocationUpdates()
    }

    /**
     * Precedence: the first polygon the user is inside wins, then any polygon within fifteen
     * meters, else the far case; the ?: branch runs only when no polygon is inside, because the
     * inside branch yields Unit.
     */
    internal suspend fun handleNearbyGeoFence(nearbyGeofences: NearbyPolygonGeofenceService.NearbyPolygonGeofenceResults.NearbyPolygonGeofences) {
        nearbyGeofences.geofences.firstOrNull { it.isInside }?.run {
            insideStore(this)
        } ?: run {
            if (nearbyGeofences.geofences.any { it.withinFifteenMeters }) {
                withinFifteenMeters()
            } else {
                notClose(nearbyGeofences)
            }
        }
    }

    /**
     * Posts exit, then sizes the next request by the distance from the last location to the first
     * polygon's center; the list must be non-empty, since first() throws otherwise.
     */
    private fun notClose(nearbyPolygons: NearbyPolygonGeofenceService.NearbyPolygonGeofenceResults.NearbyPolygonGeofences) {
        postUpdate(InStoreExperience.ExitInStore)
        val closestPolygon: NearbyGeofence = nearbyPolygons.geofences.first()
        val closestLatLng: LatLng? = closestPolygon.centerPoint
        val distance = closestLatLng?.let {
            Location(
                nearbyPolygons.lastLocation.latitude,
                nearbyPolygons.lastLocation.longitude
            ).distanceTo(
                Location(
                    closestLatLng.latitude,
                    closestLatLng.longitude
                )
            )
        } ?: 0.0
        // A missing center point gives 0.0, which maps to fromDistance(0).
        restartLocationSearch(LocationRequestRange.fromDistance(distance.toInt()))
    }

    /**
     * Close but still outside: post exit and poll at the VERY_CLOSE range.
     */
    private fun withinFifteenMeters() {
        postUpdate(InStoreExperience.ExitInStore)
        restartLocationSearch(LocationRequestRange.VERY_CLOSE)
    }

    /**
     * Cancels updates even when no modality is found, so the search then stops without any event.
     */
    internal suspend fun insideStore(inStoreLocation: NearbyGeofence) {
        findModalityFromId(
            StoreId(
                inStoreLocation.geofence.division,
                inStoreLocation.geofence.store
            )
        )?.run {
            postUpdate(InStoreExperience.StartInStore(this))
        }
        cancelLocationUpdates()
    }

    /**
     * True when any field differs. For example, the initial request's 5000 ms fastest interval
     * differs from any range whose interval is not 5000, so even MEDIUM triggers one restart.
     */
    private fun shouldUpdateLocationRequest(rangeLocationRequest: LocationRequestRange): Boolean {
        return locationRequest.fastestInterval != rangeLocationRequest.interval ||
            locationRequest.priority != rangeLocationRequest.accuracy ||
            locationRequest.interval != rangeLocationRequest.interval
    }

    private fun restartLocationSearch(newRequestRange: LocationRequestRange) {
        // If the range already matches the current request, the running collection continues
        // untouched.
        if (shouldUpdateLocationRequest(newRequestRange)) {
            // Cancel before relaunching, because the new launch overwrites the job reference and
            // the old collection could then no longer be cancelled.
            cancelLocationUpdates()
            this.locationRequest = LocationRequest()
                .setFastestInterval(newRequestRange.interval)
                .setPriority(newRequestRange.accuracy)
                .setInterval(newRequestRange.interval)
            // This runs inside the collect of the job just cancelled, but the new job is launched
            // on the scope rather than as its child, so it keeps running.
            startObservingForInStoreMode()
        }
    }

    internal suspend fun findModalityFromId(storeId: StoreId) =
        inStoreModalityManager.findModalityFromStoreId(storeId)

    private fun postUpdate(experienceStatus: InStoreExperience) {
        _inStoreExperienceLiveEvent.postValue(experienceStatus)
    }

    /**
     * Call to update the modality and switch the UI to In-store mode
     * @param modality: The modality to switch into
     */
    fun startInStoreExperience(modality: Modality) {
        // The modality is updated before the UI switches, so in-store mode starts after the new
        // modality has been applied.
        scope.launch {
            inStoreModalityManager.updateModality(modality)
            inStoreSwitcher.startInStoreMode()
        }
    }

    /**
     * Call to exit In-store mode and update modality to the customer's
     * preferred modality
     * @param manualExit is true if the customer initiated the store exit, false otherwise
     */
    fun stopInStoreExperience(manualExit: Boolean = false) {
        // Manual and automatic exits call different switcher methods; in both cases the preferred
        // modality is restored afterwards.
        scope.launch {
            if (manualExit) {
                inStoreSwitcher.userExitInStoreMode()
            } else {
                inStoreSwitcher.stopInStoreMode()
            }
            inStoreModalityManager.restorePreferredStoreModality()
        }
    }

    /**
     * Cancels the last launched job, so its stream's own cancellation is not taken for an error
     * that would stop the job launched after it; the job reference itself is kept.
     */
    internal fun cancelLocationUpdates() = nearbyGeoFenceJob?.cancel()
}
