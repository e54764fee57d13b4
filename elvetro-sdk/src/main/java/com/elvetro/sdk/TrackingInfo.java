package com.elvetro.sdk;

import java.util.List;

/**
 * The server's answer to a location report or trip change: the sites the user is tracked to, the
 * estimates for them and how often to report.
 */
class TrackingInfo {
    String tid;
    List<TrackingLocation> trackingLocs;
    List<TrackingLocation> flexibleDestinations;
    List<Estimate> estimates;
    UpdateStrategy updateStrategy;
}
