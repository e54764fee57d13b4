/*
 * Main-thread task posted by LocationWatcher.onTrackingInfoFetched that tells the user session
 * whether the fetched site list has entries, sending TripsListNotEmpty or TripsListEmpty.
 */
package com.elvetro.sdk;

import java.util.List;

class TrackingListEventRunnable implements Runnable {
    final LocationWatcher watcher;
    final List trackingLocs;

    TrackingListEventRunnable(LocationWatcher watcher, List trackingLocs) {
        this.watcher = watcher;
        this.trackingLocs = trackingLocs;
    }

    @Override
    public void run() {

        // Notify the session whether the trip list is empty or not
        CSSessionStateEvent evt = (trackingLocs.size() > 0) ? CSSessionStateEvent.TripsListNotEmpty : CSSessionStateEvent.TripsListEmpty;
        CSUserSession.getImpl().onEvent(evt);
    }
}
