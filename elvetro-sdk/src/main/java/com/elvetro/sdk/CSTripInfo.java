package com.elvetro.sdk;

/**
 * One trip (order) of a user to a site, named by its track token.
 */
public class CSTripInfo {
    private String trackToken;

    public String getTrackToken() {
        return trackToken;
    }
}
