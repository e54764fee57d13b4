/*
 * Pairs a store with its distance and whether it is in the geofence.
 */
package com.taltelin.mobile.instore.model.location

import com.taltelin.mobile.store.model.TaltelinStore

data class NearbyTaltelinStore(
    val store: TaltelinStore,
    val distance: Double,
    val isInGeofence: Boolean
)
