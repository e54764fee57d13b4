package com.elvetro.sdk;

/**
 * A tracked site's position (TrackingLocation.geo).
 */
public class TrackingLocation$Geo {
    public double lat;
    public double lng;
}
