package com.elvetro.sdk;

import java.util.List;

/**
 * The server's view of one site for its monitoring session: the users with open trips there and
 * their estimates.
 */
class SiteArrivalInformation {
    private List<OpenTrip> openTrips;
    private List<Estimate> estimates;

    List<OpenTrip> getOpenTrips() {
        return openTrips;
    }

    List<Estimate> getEstimates() {
        return estimates;
    }
}
