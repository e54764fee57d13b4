package com.taltelin.mobile.store.service;

import android.location.LocationManager;

import androidx.annotation.Nullable;

/**
 * Picks the location provider to search with: GPS when enabled, the network otherwise.
 */
public class LocationProviderSelector {

    /**
     * @return whether GPS or the network provider is enabled
     */
    public boolean isProviderAvailable(@Nullable LocationManager locationManager) {
        return getProvider(locationManager) != null;
    }

    /**
     * @return {@link LocationManager#GPS_PROVIDER} when enabled, else
     * {@link LocationManager#NETWORK_PROVIDER} when enabled, else null
     */
    @Nullable
    public String getProvider(@Nullable LocationManager locationManager) {
        if (locationManager == null) {
            return null;
        }
        if (isEnabled(locationManager, LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (isEnabled(locationManager, LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    private static boolean isEnabled(LocationManager locationManager, String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (IllegalArgumentException | SecurityException e) {
            return false;
        }
    }
}
