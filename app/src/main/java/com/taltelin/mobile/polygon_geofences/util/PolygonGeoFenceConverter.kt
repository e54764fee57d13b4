package com.taltelin.mobile.polygon_geofences.util

import com.taltelin.mobile.addressdomain.Location
import com.taltelin.mobile.polygon_geofences.domain.GeoFenceQueryPoints
import com.taltelin.mobile.polygon_geofences.domain.GeofenceLocation
import com.taltelin.mobile.polygon_geofences.domain.GeometryShape
import com.taltelin.mobile.polygon_geofences.domain.PolygonGeofence
import com.taltelin.mobile.polygon_geofences.domain.PolygonType
import com.taltelin.mobile.polygon_geofences.domain.contracts.FeatureCollection
import com.taltelin.mobile.polygon_geofences.domain.contracts.Geometry
import com.taltelin.mobile.polygon_geofences.domain.contracts.PolygonApiContract
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PolygonGeoFenceConverter @Inject constructor() {
    /**
     * Parsing and building every polygon runs on the IO dispatcher, off the caller's thread.
     */
    suspend fun convertContractToPolygons(contract: PolygonApiContract) =
        withContext(Dispatchers.IO) {
            convertPolygon(
                contract.featureCollection
            )
        }

    /*
        In order to calculate a point that we can quickly check against the polygon,
        we want to grab the lat/lng of the first point from the list where we created the
        defining points for the PolygonType object that will live in the [geofenceGeometry] for the returned
        [PolygonGeofence]. This is also where we calculate an expiration time, in this case
        30 days after the client has gotten the polygon's info.
    */
    private fun convertPolygon(featureCollections: List<FeatureCollection>): List<PolygonGeofence> {
        val polygons = mutableListOf<PolygonGeofence>()
        // Computed once, so every polygon from one response shares the same expiry.
        val expiration = getExpirationTime()
        for (collection in featureCollections) {
            for (feature in collection.features) {
                // A feature that throws is skipped and the rest are still converted. An empty
                // coordinates list makes first() throw, and so does a category or type that
                // byValue rejects.
                try {
                    polygons.add(
                        PolygonGeofence(
                            id = feature.properties.id,
                            division = collection.division,
                            store = collection.store,
                            geofenceType = GeofenceLocation.byValue(
                                feature.properties.category
                            ),
                            polygonPlots = buildPolygonType(
                                feature.geometry
                            ),
                            ttl = expiration,
                            queryPoints = buildSqlQueryPoints(
                                feature.geometry.coordinates.first().first()
                            )
                        )
                    )
                } catch (e: Exception) {
                    // don't care
                }
            }
        }

        return polygons
    }

    private fun getExpirationTime(): Long {
        val calendar = Calendar.getInstance()
        // These are calendar days in the default time zone and roll across months, e.g. Jan 20
        // plus 30 gives Feb 19.
        calendar.add(Calendar.DAY_OF_MONTH, DAYS_TIL_EXPIRATION)
        return calendar.timeInMillis
    }

    private fun buildPolygonType(geometry: Geometry): PolygonType {
        val coordinates = mutableListOf<MutableList<Location>>()

        for (line in geometry.coordinates) {
            val polygon = mutableListOf<Location>()
            // Points arrive as [lng, lat]; Location takes (last, first), so [-84.5, 39.1] becomes
            // lat 39.1, lng -84.5.
            for (point in line) {
                // lng is first in the api so we flip this in case that
                // changes in the future we remap this way we don't have to manually update here
                polygon.add(Location(point.last(), point.first()))
            }
            coordinates.add(polygon)
        }

        return PolygonType(
            shape = GeometryShape.byValue(geometry.type),
            polygonCoordinates = coordinates
        )
    }

    /**
     * Uses only the first point of the first ring as the row's lat/lng for getNearestPolygons,
     * with the same [lng, lat] order as buildPolygonType.
     */
    private fun buildSqlQueryPoints(coordinates: List<Double>): GeoFenceQueryPoints {
        return GeoFenceQueryPoints(
            lat = coordinates.last(),
            lng = coordinates.first()
        )
    }

    companion object {
        private const val DAYS_TIL_EXPIRATION = 30
    }
}
