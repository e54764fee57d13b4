package com.elvetro.sdk;

import com.elvetro.sdk.util.TimeFormatter;

import org.joda.time.DateTime;

import java.util.List;

/**
 * The parts of a location report that ADData carries: the user's fixes, beacon sightings and an
 * "I am here" arrival notice.
 */
public class LocationReport {

    /**
     * One fix of the device, with its time as a formatted UTC timestamp.
     */
    public static class Location {
        public final double lat;
        public final double lng;
        public final float accuracy;
        public final float speed;
        public final float bearing;
        public final String timestamp;

        public Location(android.location.Location location) {
            this.lat = location.getLatitude();
            this.lng = location.getLongitude();
            this.accuracy = location.getAccuracy();
            this.speed = location.getSpeed();
            this.bearing = location.getBearing();
            this.timestamp = TimeFormatter.format(new DateTime(location.getTime()));
        }
    }

    /**
     * The identity of one sighted beacon (the SDK reports none yet).
     */
    public static class BeaconIds {
    }

    public static class BeaconWrapper {
        List<BeaconIds> ids;
    }

    /**
     * The user says they have arrived at a site, optionally naming the trips (track tokens) to
     * hand over there.
     */
    public static class IAmHere {
        final String siteCsin;
        final List<FlexiblePickup> flexiblePickups;

        public IAmHere(String siteCsin) {
            this(siteCsin, null);
        }

        public IAmHere(String siteCsin, List<FlexiblePickup> flexiblePickups) {
            this.siteCsin = siteCsin;
            this.flexiblePickups = flexiblePickups;
        }

        public static class FlexiblePickup {
            final String siteCsin;
            final String trackToken;

            public FlexiblePickup(String siteCsin, String trackToken) {
                this.siteCsin = siteCsin;
                this.trackToken = trackToken;
            }
        }
    }
}
