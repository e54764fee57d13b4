package com.elvetro.sdk;

/**
 * How the server wants locations reported: the tracking mode, and a new report after delay seconds
 * or distance metres, whichever comes first.
 */
class UpdateStrategy {
    private TrackingMode locationMode;
    private int delay;
    private float distance;

    TrackingMode getLocationMode() {
        return locationMode;
    }

    int getDelayInMilliSeconds() {
        return delay * 1000;
    }

    float getDistance() {
        return distance;
    }
}
