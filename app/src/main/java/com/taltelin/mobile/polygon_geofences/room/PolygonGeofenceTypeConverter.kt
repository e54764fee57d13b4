/*
 * Turns domain values into column strings for Room and back again. The two enums are stored as
 * their string value, and PolygonType is stored as JSON. Room calls these static methods whenever
 * it writes or reads a column of one of these types.
 */
package com.taltelin.mobile.polygon_geofences.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.taltelin.mobile.polygon_geofences.domain.GeofenceLocation
import com.taltelin.mobile.polygon_geofences.domain.GeometryShape
import com.taltelin.mobile.polygon_geofences.domain.PolygonType

/**
 * Converts data object to persist for the Polygon Geofence table
 */
class PolygonGeofenceTypeConverter {

    companion object {

        /**
         * A single Gson instance is created once and reused by both JSON conversions.
         */
        private val gson: Gson = Gson()

        @JvmStatic
        @TypeConverter
        fun geoFenceTypeToString(type: GeofenceLocation): String {
            // The stored string must be one that byValue in the paired reader can map back to the
            // same enum.
            return type.geoFenceType
        }

        @JvmStatic
        @TypeConverter
        fun stringToGeoFenceType(type: String): GeofenceLocation {
            return GeofenceLocation.byValue(type)
        }

        @JvmStatic
        @TypeConverter
        fun geoFenceShapeToString(shape: GeometryShape): String {
            return shape.shape
        }

        @JvmStatic
        @TypeConverter
        fun stringToGeoFenceShape(shape: String): GeometryShape {
            return GeometryShape.byValue(shape)
        }
        @JvmStatic
        @TypeConverter
        fun listOfListOfPlots(polygonType: PolygonType): String {
            return gson.toJson(polygonType)
        }

        @JvmStatic
        @TypeConverter
        fun listOfListStringsToPlots(value: String): PolygonType {
            // A blank column, whether empty or only whitespace, becomes an UNKNOWN shape with a
            // single empty ring instead of being passed to Gson.
            return if (value.isBlank()) {
                PolygonType(GeometryShape.UNKNOWN, listOf(listOf()))
            } else {
                // Gson rebuilds the object from the JSON fields, so renaming a PolygonType field
                // breaks the reading of rows that were already stored.
                gson.fromJson<PolygonType>(value, PolygonType::class.java)
            }
        }
    }
}
