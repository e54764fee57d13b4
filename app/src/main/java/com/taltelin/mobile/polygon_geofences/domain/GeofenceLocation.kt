package com.taltelin.mobile.polygon_geofences.domain

/**
 * geoFenceType holds the string from GeofenceLocationValues that byValue compares against.
 */
enum class GeofenceLocation(val geoFenceType: String) {
    PARKING_LOT(geoFenceType = GeofenceLocationValues.PARKING_LOT_VALUE),
    STORE(geoFenceType = GeofenceLocationValues.STORE_VALUE),
    PICKUP_PARKING(geoFenceType = GeofenceLocationValues.PICKUP_PARKING_VALUE),
    FUEL_CENTER(geoFenceType = GeofenceLocationValues.FUEL_CENTER_VALUE),
    UNKNOWN(geoFenceType = GeofenceLocationValues.UNKNOWN_VALUE);

    companion object {
        /**
         * Retrieves the geofence location object by the given value
         *
         * @param value The string value for the location
         *
         * @return The geofence location object, UNKNOWN if not
         * found
         */
        fun byValue(value: String?): GeofenceLocation {
            // Matching ignores case, e.g. "STORE" and "store" both give STORE. Null, "unknown" or
            // any other text gives UNKNOWN and never throws.
            return when (value?.toLowerCase()) {
                GeofenceLocationValues.PARKING_LOT_VALUE.toLowerCase() -> PARKING_LOT
                GeofenceLocationValues.STORE_VALUE.toLowerCase() -> STORE
                GeofenceLocationValues.PICKUP_PARKING_VALUE.toLowerCase() -> PICKUP_PARKING
                GeofenceLocationValues.FUEL_CENTER_VALUE.toLowerCase() -> FUEL_CENTER
                else -> UNKNOWN
            }
        }
    }
}
