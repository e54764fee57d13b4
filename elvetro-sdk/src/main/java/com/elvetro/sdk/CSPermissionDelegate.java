package com.elvetro.sdk;

/**
 * Delegate used to obtain the location permission.
 */
public interface CSPermissionDelegate {
    /**
     * Main method that is used to get the location permission.
     */
    void getLocationPermission();
}
