/*
 * String forms of geofence types; GeofenceLocation.byValue matches them ignoring case, so "Store"
 * also maps to STORE.
 */
package com.taltelin.mobile.polygon_geofences.domain

object GeofenceLocationValues {
    const val PARKING_LOT_VALUE = "parkingLot"
    const val STORE_VALUE = "store"
    const val PICKUP_PARKING_VALUE = "pickupParking"
    const val FUEL_CENTER_VALUE = "fuelCenter"
    const val UNKNOWN_VALUE = "unknown"
}
