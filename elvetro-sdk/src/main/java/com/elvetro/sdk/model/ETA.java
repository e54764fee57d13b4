/*
 * Holds a distance and an ETA; an ETA of -1 means none was set.
 */
package com.elvetro.sdk.model;

public class ETA {

    private int distance;

    private int eta = -1;

    public int getDistance() {
        return distance;
    }

    public int getEta() {
        return eta;
    }
}
