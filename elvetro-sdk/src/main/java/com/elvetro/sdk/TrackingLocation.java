/*
 * One tracked site as deserialized by Gson, with serialized names for csin and the notify flag.
 * getLocation lazily builds an android Location from geo and caches it in mLocation, which is
 * transient so Gson skips it.
 */
package com.elvetro.sdk;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingLocation {
    public String status;
    public transient Location mLocation;
    public Geo geo;    // {'lat':21.0000, 'lng':22.0000}
    public double innerRadius;
    public List<Object> beaconIds;
    @SerializedName("site_csin")
    public String csin;
    public boolean activeStaff;
    @SerializedName("i_am_here_permitted")
    public boolean canNotifyMonitoringSessionUser;
    public boolean valid = true;
    public List<CSTripInfo> trackTokens = null;

    public Location getLocation() {
        // Built only once: without geo the cached Location stays at 0, 0, and later geo changes do
        // not update it.
        if (mLocation == null) {
            mLocation = new Location("elvetro");
            if (geo != null) {
                mLocation.setLatitude(geo.lat);
                mLocation.setLongitude(geo.lng);
            }
        }
        return mLocation;
    }

    /**
     * A tracked site's position (TrackingLocation.geo).
     */
    public static class Geo {
        public double lat;
        public double lng;
    }
}
