package com.taltelin.mobile.storelocator;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.taltelin.mobile.store.service.LocationClient;
import com.taltelin.mobile.store.service.LocationProviderSelector;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.util.log.Log;
import com.taltelin.mobile.util.permission.PermissionUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class implements our location listener and a timeout timer. Either one
 * (if it fires first) stops the listening for location updates.
 */
public class TimeoutLocationListener implements LocationListener {
    /**
     * LOG Tag
     */
    private static final String LOG_TAG = "TimeoutLocationListener";

    /**
     * The Android Location Manager.
     */
    private LocationManager locationManager;

    /**
     * Receives the results of the location search.
     */
    private LocationClient client;

    /**
     * Timer to go off if we do not get a location quickly.
     */
    private Timer timerTimeout = new Timer();

    /**
     * Context used to check location permission and provider availability.
     */
    private Context context = null;

    /**
     * Constructor for Timeout Location Listener, which handles location
     * updating or timeouts occurring which could be caused by service issues or
     * lack of a location service provider.
     *
     * @param locationManager
     *            Instance of the LocationManager class.
     * @param timeout
     *            Time allotted to the searching process.
     * @param client
     *            Instance of the LocationClient class.
     * @param context
     *            Context for retrieving location provider availability
     */
    public TimeoutLocationListener(LocationManager locationManager, long timeout, LocationClient client, Context context) {
        // The timeout counts from construction, not from when this listener is registered for
        // updates.
        this.locationManager = locationManager;
        this.client = client;
        this.context = context;
        // The task runs on the Timer's own background thread, so on timeout the updates are
        // removed and the client is called off the main thread.
        timerTimeout.schedule(new TimerTask() {

            @Override
            public void run() {
                stopLocationUpdateAndTimer();
                client.handleCancelSearchForCurrentLocation();
            }
        }, timeout);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stops the updates and the timer before reporting, so the first fix ends the search.
        stopLocationUpdateAndTimer();
        com.taltelin.mobile.store.model.Location userLocation = new com.taltelin.mobile.store.model.Location(location.getLatitude(), location.getLongitude());
        client.handleCurrentLocationFound(userLocation);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.v(LOG_TAG, "onProviderDisabled invoked");

        // Disabling one provider ends the search only when no provider is left available. The user
        // is then shown a message.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean providerAvailable = new LocationProviderSelector().isProviderAvailable(locationManager);
        if (!providerAvailable) {
            GUIUtil.displayMessage(context, R.string.provider_location_no_providers_enabled);
            stopLocationUpdateAndTimer();
            client.handleCancelSearchForCurrentLocation();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.v(LOG_TAG, "onProviderEnabled invoked");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.v(LOG_TAG, "onStatusChanged invoked");
    }

    /**
     * Stops any location updates from occurring based upon one or more defined
     * location providers.
     */
    private synchronized void stopLocationUpdateAndTimer() {
        // removeUpdates is skipped when PermissionUtil reports location as not enabled.
        if (PermissionUtil.isLocationEnabled(context)) {
            locationManager.removeUpdates(this);
        }
        // The field is cleared so a later call, for example from a location arriving after the
        // timeout, does not cancel again. A cancelled Timer cannot schedule new tasks.
        if (timerTimeout != null) {
            timerTimeout.cancel();
            timerTimeout.purge();
            timerTimeout = null;
        }
    }
}
