package com.elvetro.sdk;

import java.util.List;

/**
 * The trips a start, stop or cancel applies to. Sent in a "...All" slot of ADData, an order
 * without destinations applies to all of the user's trips.
 */
class TrackOrder {
    final List<Destination> destinations;

    TrackOrder(List<Destination> destinations) {
        this.destinations = destinations;
    }
}
