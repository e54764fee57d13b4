/*
 * Builds the pipe-separated visual log line. The two overloads that take location objects only
 * unpack the coordinates and pass them to the numeric one, so every entry shares one layout.
 */
package com.elvetro.sdk;

import android.location.Location;

import java.util.Locale;

/**
 * Formats one visual log entry: kind, position, radius in metres and site, e.g.
 * "send_location|52.370216,4.895168|0.0|null".
 */
class VisualLogFormatter {

    static String format(double lat, double lng, String type, float radius, String siteCsin) {
        // Locale.US keeps the decimal point a dot in any device locale. Coordinates get six
        // decimals and the radius one, and a null site prints as "null".
        return String.format(Locale.US, "%s|%.6f,%.6f|%.1f|%s", type, lat, lng, radius, siteCsin);
    }

    static String format(Location location, String type, float radius, String siteCsin) {
        return format(location.getLatitude(), location.getLongitude(), type, radius, siteCsin);
    }

    static String format(LocationReport.Location location, String type, float radius, String siteCsin) {
        return format(location.lat, location.lng, type, radius, siteCsin);
    }
}
