package com.elvetro.sdk.model;

/**
 * The time span in which the user means to pick up, as formatted timestamps; either end may be null.
 */
public class PickupWindow {

    private final String startTime;
    private final String endTime;

    public PickupWindow(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
