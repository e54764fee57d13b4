package com.taltelin.mobile.store.model

import com.google.gson.annotations.Expose

/**
 * Data class representing latitude and longitude GPS coordinates.
 *
 * @param latitude  An optional latitude [String].
 * @param longitude An optional longitude [String].
 */
data class GpsCoordinates(
    @Expose val latitude: String?,
    @Expose val longitude: String?
)
