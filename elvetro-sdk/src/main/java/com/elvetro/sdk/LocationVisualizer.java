package com.elvetro.sdk;

import android.location.Location;

/**
 * The visual log entry of a geofence transition, in VisualLogFormatter's form.
 */
class LocationVisualizer {

    static String describe(Location location, String type, int index, Float meters) {
        return VisualLogFormatter.format(location, type, meters == null ? 0f : meters, null);
    }
}
