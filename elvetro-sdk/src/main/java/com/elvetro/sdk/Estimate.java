/*
 * Holds the server's arrival estimate for one tracked user. Package-private getters turn raw JSON
 * strings into SDK enums and flatten nested arrival and acknowledgement data. Missing nested
 * objects give null rather than exceptions, and numeric fields default to zero.
 */
package com.elvetro.sdk;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.Iterator;

class Estimate {
    private String tid = null;
    private String status = null;
    /**
     * Pinned to the JSON key site_csin, whatever naming policy the Gson instance uses.
     */
    @SerializedName("site_csin")
    private String siteCsin = null;
    private float eta = 0.0f;
    private double lat = 0.0;
    private double lng = 0.0;
    private int distance = 0;
    private Arrived arrived = null;
    private Ack ack = null;
    private String receivedAt;
    private String transportMode = null;

    String getAcknowledgedToken() {
        if (ack != null) {
            return ack.token;
        }
        return null;
    }

    int getDistanceFromSiteInMeters() {
        return this.distance;
    }

    float getEstimatedTimeOfArrivalInSeconds() {
        return this.eta;
    }

    String getLastUpdateTimeStamp() {
        return receivedAt;
    }

    /**
     * Builds a new Location on each call with the provider name "location"; the coordinates are
     * 0,0 if the server sent none.
     */
    public Location getLocation() {
        Location loc = new Location("location");
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        return loc;
    }

    /**
     * Reads the first entry in ack.acked's iteration order and ignores later entries; the tracking
     * identifier getter below does the same.
     */
    String getMonitoringSessionUserAcknowledgedTimestamp() {
        if (ack != null && ack.acked != null) {
            Iterator<Acked> it = ack.acked.iterator();
            if (it.hasNext())
                return it.next().timestamp;
        }
        return null;
    }

    String getMonitoringSessionUserTrackingIdentifier() {
        if (ack != null && ack.acked != null) {
            Iterator<Acked> it = ack.acked.iterator();
            if (it.hasNext())
                return it.next().tid;
        }
        return null;
    }

    String getSiteId() {
        return siteCsin;
    }

    public String getTrackingIdentifier() {
        return tid;
    }

    /**
     * Matches the server's transport string exactly and case-sensitively: "on_foot" gives ON_FOOT,
     * while null, empty or any unlisted value such as "walking" gives UNKNOWN.
     */
    CSMotionActivity getTransportMode() {
        if (transportMode == null || transportMode.isEmpty()) {
            return CSMotionActivity.UNKNOWN;
        }
        if (transportMode.equals("in_vehicle")) {
            return CSMotionActivity.IN_VEHICLE;
        } else if (transportMode.equals("on_bicycle")) {
            return CSMotionActivity.ON_BICYCLE;
        } else if (transportMode.equals("on_foot")) {
            return CSMotionActivity.ON_FOOT;
        } else if (transportMode.equals("still")) {
            return CSMotionActivity.STILL;
        } else
            return CSMotionActivity.UNKNOWN;
    }

    /**
     * Status "approaching" gives APPROACHING. Status "arrived" gives INITIATED_ARRIVED when the
     * arrival trigger is "i_am_here", and ARRIVED otherwise. Anything else, including null, gives
     * IN_TRANSIT.
     */
    CSUserStatus getUserStatus() {
        if (status != null && status.equals("approaching")) {
            return CSUserStatus.APPROACHING;
        }
        else if (status != null && status.equals("arrived")) {
            if ((arrived != null) && (arrived.trigger != null)) {
                if (arrived.trigger.equals("i_am_here"))
                    return CSUserStatus.INITIATED_ARRIVED;
            }
            return CSUserStatus.ARRIVED;
        }
        else
            return CSUserStatus.IN_TRANSIT;
    }

    String getZone() {
        if (arrived != null) {
            return arrived.getZone();
        }
        return null;
    }

    String getZoneFirstDetectedAt() {
        if (arrived != null) {
            return arrived.getFirstDetectedAt();
        }
        return null;
    }

    String getZoneLastDetectedAt() {
        if (arrived != null) {
            return arrived.getLastDetectedAt();
        }
        return null;
    }

    /**
     * True when any acked entry has the same status string as this estimate: status "arrived" with
     * an acked entry of status "arrived" returns true. A null status always returns false.
     */
    boolean hasAcknowledgedRequest() {
        if (ack != null && ack.acked != null) {
            for (Acked acked : ack.acked) {
                if (status != null && status.equals(acked.status))
                    return true;
            }
        }

        return false;
    }
}
