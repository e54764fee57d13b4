/*
 * Room entity for the polygon_geo_fences table, one row per fence keyed by id.
 */
package com.taltelin.mobile.polygon_geofences.domain

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = PolygonGeofence.POLYGON_TABLE_NAME)
data class PolygonGeofence(
    @PrimaryKey val id: String,
    val division: String,
    val store: String,
    val geofenceType: GeofenceLocation,
    val polygonPlots: PolygonType,
    val ttl: Long,
    @Embedded
    val queryPoints: GeoFenceQueryPoints
) {
    companion object {
        const val POLYGON_TABLE_NAME = "polygon_geo_fences"
    }
}
