/*
 * Gives device locations in two ways: a static lookup of the newest cached fix among the enabled
 * providers, which uses the session's context, and an instance request for one fresh fix that is
 * reported through a LocationCallback. The instance keeps the context it was built with, while the
 * static lookup reads the context each time it runs.
 */
package com.elvetro.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Device locations for the web console, read from the platform's location manager.
 */
class LocationProvider {

    private final Context context;

    LocationProvider(Context context) {
        this.context = context;
    }

    /**
     * The newest fix any provider holds, or null when there is none or location access is denied.
     */
    static Location getLastKnownLocation() {
        // This method is static, so it cannot use the field and takes the session's context
        // instead; until a context is set it returns null.
        Context context = CSUserSessionImpl.getContext();
        if (context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        try {
            // getProviders(true) lists only enabled providers. Fixes are compared by time, so a
            // fix taken at 2000 ms replaces one taken at 1000 ms, and on a tie the first one found
            // is kept.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            }
        } catch (SecurityException e) {
            // The lookup throws SecurityException when location permission is missing, and that
            // case is reported like having no fix.
            return null;
        }
        return latest;
    }

    /**
     * Asks the best enabled provider for one new fix and hands it to the callback on the main
     * thread.
     */
    void requestCurrentLocation(final LocationCallback callback) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is preferred and the network provider is the fallback; no other provider is tried.
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            callback.onError("Location services are disabled.");
            return;
        }
        try {
            // requestSingleUpdate delivers at most one fix. Passing the main looper makes every
            // listener call run on the main thread, whatever thread made the request.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onCurrentLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // Removing the listener ends the pending request, so no fix can reach the
                    // callback after the error has been reported.
                    manager.removeUpdates(this);
                    callback.onError("Location provider was disabled.");
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Permission is missing, so the exception's message is passed on as the error.
            callback.onError(e.getMessage());
        }
    }
}
