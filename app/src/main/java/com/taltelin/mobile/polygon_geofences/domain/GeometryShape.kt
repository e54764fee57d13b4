package com.taltelin.mobile.polygon_geofences.domain

enum class GeometryShape(val shape: String) {
    POLYGON(shape = GeometryShapeValues.POLYGON),
    UNKNOWN(shape = GeometryShapeValues.UNKNOWN_VALUE);

    companion object {
        /**
         * Retrieves the geometry shape object by the
         * given value
         *
         * @param value The text representation of the
         * geometry object being searched for
         *
         * @return The geometry shape object
         */
        fun byValue(value: String?): GeometryShape {
            // Unlike GeofenceLocation, this match is case-sensitive. Only "Polygon" gives POLYGON,
            // while "polygon", null or other text give UNKNOWN.
            return when (value) {
                GeometryShapeValues.POLYGON -> POLYGON
                else -> UNKNOWN
            }
        }
    }
}
