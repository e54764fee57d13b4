package com.elvetro.sdk.util;

import android.location.Location;

import com.elvetro.sdk.LocationReport;

/**
 * Distance in metres between two reported locations, along the WGS84 ellipsoid.
 */
public final class DistanceCalculator {

    private DistanceCalculator() {
    }

    public static float calculateDistance(LocationReport.Location first, LocationReport.Location second) {
        float[] results = new float[1];
        Location.distanceBetween(first.lat, first.lng, second.lat, second.lng, results);
        return results[0];
    }
}
