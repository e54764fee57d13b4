package com.elvetro.sdk;

/**
 * Where a user stands on a trip. status is the server's name for it; an arrival the user
 * announced (INITIATED_ARRIVED) is an "arrived" to the server.
 */
public enum CSUserStatus {
    UNKNOWN("unknown"),
    IN_TRANSIT("in_transit"),
    APPROACHING("approaching"),
    ARRIVED("arrived"),
    INITIATED_ARRIVED("arrived");

    public final String status;

    CSUserStatus(String status) {
        this.status = status;
    }
}
