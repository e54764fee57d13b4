/*
 * Shape names; GeometryShape.byValue matches "Polygon" case-sensitively, so "polygon" yields
 * UNKNOWN.
 */
package com.taltelin.mobile.polygon_geofences.domain

object GeometryShapeValues {
    const val POLYGON = "Polygon"
    const val UNKNOWN_VALUE = "unknown"
}
