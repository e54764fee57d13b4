package com.taltelin.mobile.store.service;

import androidx.annotation.Nullable;

import com.taltelin.mobile.store.model.Location;

/**
 * Receives the progress and the outcome of a search for the device's current location.
 */
public interface LocationClient {

    /**
     * The search started.
     */
    void handleStartingSearchForCurrentLocation();

    /**
     * The search ended with a fix, or with null when none was found.
     */
    void handleCurrentLocationFound(@Nullable Location location);

    /**
     * The search was given up, e.g. on timeout or when the last provider was disabled.
     */
    void handleCancelSearchForCurrentLocation();

    /**
     * The search could not start because no location provider is enabled.
     */
    void noLocationProvidersAvailable();
}
