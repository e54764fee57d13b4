package com.elvetro.sdk.model;

/**
 * A detected way of moving (e.g. "in_vehicle") and the detector's confidence in it, 0 to 100.
 */
public class CSTransport {

    private final String mode;
    private final int confidence;

    public CSTransport(String mode, int confidence) {
        this.mode = mode;
        this.confidence = confidence;
    }
}
