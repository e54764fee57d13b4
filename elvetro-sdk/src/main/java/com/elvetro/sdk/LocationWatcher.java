/*
 * Process-wide singleton that turns the server's tracking list into Play services location work.
 * It connects a GoogleApiClient, requests fused-location and activity-recognition updates, and
 * registers geofences around tracked sites and around the user's last location, all delivered as
 * broadcasts to LocationReceiver. onTrackingInfoFetched connects services when the list has
 * entries, disconnects them when it is empty, then posts a TrackingListEventRunnable to the main
 * thread. onConnected sets the shared connected flag and runs the location, site-geofence and
 * user-geofence updates in that order; the update methods register nothing until then.
 */
package com.elvetro.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.elvetro.sdk.util.ErrorUtils;
import com.elvetro.sdk.util.SdkLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

class LocationWatcher implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static LocationWatcher instance;
    /**
     * Paired by index with GEOFENCE_RADII; each entry serves as both loitering delay and
     * notification responsiveness, in milliseconds, for the ring of the same index.
     */
    public static final int[] GEOFENCE_LOITERING_DELAYS = {
            2000,
            2000,
            2000,
            2000,
            2000};
    /**
     * Ring radii in metres, each double the previous; every eligible site gets one geofence per
     * entry, so five per site.
     */
    public static final float[] GEOFENCE_RADII = {
            200,
            400,
            800,
            1600,
            3200};
    public static final String[] BEACON_UUIDS = {
            "CAC1B6D1-1C34-4C93-BD2D-60F977648E0A",
            "B921D9C5-1768-4124-9541-D116081198F2",
            "552EE7B1-537D-4BF4-9AF5-1D59D1B75E29",
            "ADB309EE-9139-46E2-BA8F-79B7F464D0D9"
    };
    Context context = CSUserSessionImpl.getContext();
    int pendingRequests = 0;
    private final SharedPreferences prefs = CSUserSessionImpl.getContext().getSharedPreferences("prefs",
            Context.MODE_PRIVATE);
    private int priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
    /**
     * Defaults are 600000 ms (10 minutes) between updates and 5000 ms at the fastest;
     * setLocationRequestParams replaces both.
     */
    private long interval = 10 * 60 * 1000;
    private long fastestInterval = 5 * 1000;
    /**
     * Radius in metres of the exit-only geofence that updateUserGeofence draws around the user's
     * own location.
     */
    private float geofenceRadius = 200;
    private GoogleApiClient apiClient;
    /**
     * Set only by onConnected and cleared on suspension, failure or disconnect; each update method
     * checks it before registering anything.
     */
    private boolean connected;
    /**
     * Latest server tracking list; null until the first non-null fetch and again after
     * stopWatching.
     */
    private TrackingInfo trackingInfo;
    private final PendingIntent locationPendingIntent;
    private final PendingIntent geofencePendingIntent;
    private final PendingIntent activityPendingIntent;

    private List<Location> recentLocations = new ArrayList<Location>();
    /**
     * Holds at most one entry, the newest location, because addLocation trims it after every
     * insert.
     */
    private List<LocationReport.Location> locationHistory = new LinkedList<LocationReport.Location>();

    private LocationWatcher() {

        // location
        Intent locationIntent = new Intent(CSUserSessionImpl.getContext(), LocationReceiver.class);
        // The location and activity intents are identical, so only their different request codes
        // keep the two PendingIntents distinct; FLAG_MUTABLE lets the system add result extras
        // when firing them.
        locationPendingIntent = PendingIntent.getBroadcast(CSUserSessionImpl.getContext(), 111, locationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // geofence
        Intent geofenceIntent = new Intent(CSUserSessionImpl.getContext(), LocationReceiver.class);
        // This extra is the only thing that distinguishes geofence broadcasts from the otherwise
        // identical location and activity intents.
        geofenceIntent.putExtra("com.elvetro.EXTRA_GEO_FENCE", true);

        geofencePendingIntent = PendingIntent.getBroadcast(CSUserSessionImpl.getContext(), 113, geofenceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // activity
        Intent activityIntent = new Intent(CSUserSessionImpl.getContext(), LocationReceiver.class);

        activityPendingIntent = PendingIntent.getBroadcast(CSUserSessionImpl.getContext(), 115, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Lazily creates the singleton; the check is repeated under the class lock so two threads that
     * both pass the first check still build only one instance.
     */
    public static LocationWatcher getInstance() {
        if (instance != null)
            return instance;
        synchronized (LocationWatcher.class) {
            if (instance != null)
                return instance;
            instance = new LocationWatcher();
            return instance;
        }
    }

    /**
     * Unregisters geofences, location updates and activity updates, then disconnects the client.
     * With no client, or when not connected, it returns after the log line, so a repeated call
     * does nothing more.
     */
    private void disconnectServices() {

        SdkLogger.log(String.format("%s: Disconnect Location Services", "LocationWatcher"));

        if (apiClient == null || !connected)
            return;

        LocationServices.getGeofencingClient(CSUserSessionImpl.getContext()).removeGeofences(geofencePendingIntent);
        SdkLogger.log(String.format("%s: Geofences removed", "LocationWatcher"));
        LocationServices.getFusedLocationProviderClient(CSUserSessionImpl.getContext()).removeLocationUpdates(locationPendingIntent);
        SdkLogger.log(String.format("%s: Location updates removed", "LocationWatcher"));
        ActivityRecognition.getClient(CSUserSessionImpl.getContext()).removeActivityUpdates(activityPendingIntent);
        SdkLogger.log(String.format("%s: Activity updates removed", "LocationWatcher"));
        connected = false;
        apiClient.disconnect();
        SdkLogger.log(String.format("%s: ApiClient Disconnected", "LocationWatcher"));
    }

    /**
     * Any status other than SUCCESS counts as unavailable, so connectServices then builds no
     * client.
     */
    private boolean isPlayServicesAvailable() {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(CSUserSessionImpl.getContext()) != ConnectionResult.SUCCESS) {
            SdkLogger.log(String.format("%s: Services not Connected", "LocationWatcher"));
            return false;
        }
        SdkLogger.log(String.format("%s: Services Connected", "LocationWatcher"));
        return true;
    }

    /**
     * One Destination per tracked site, keyed by its csin; the list is empty when no tracking info
     * has been fetched.
     */
    private List<Destination> buildDestinations() {
        List<Destination> destinations = new ArrayList<Destination>();
        if (trackingInfo == null) {
            SdkLogger.log(String.format("%s: mTrackingInfo is null", "LocationWatcher"));
        } else {
            for (TrackingLocation location : trackingInfo.trackingLocs) {
                destinations.add(new Destination(location.csin, null));
            }
        }
        return destinations;
    }

    /**
     * Applies immediately only when connected; otherwise updateUserGeofence returns and the stored
     * radius is used on the next onConnected.
     */
    public void setGeofenceRadius(float radius) {
        geofenceRadius = radius;
        updateUserGeofence();
    }

    /**
     * The values are stored before updateLocationRequest runs, so when it has to connect first,
     * the later onConnected still requests with the new values.
     */
    public void setLocationRequestParams(int priority, long interval, long fastestInterval) {
        SdkLogger.log(String.format("%s: Updating priority: %d, interval: %d, fastestInterval: %d", "LocationWatcher", priority, interval, fastestInterval));
        this.priority = priority;
        this.interval = interval;
        this.fastestInterval = fastestInterval;
        updateLocationRequest();
    }

    /**
     * After the add the list has at most two entries and the older one at index 0 is dropped, so
     * [A] plus B becomes [B]. The raw Location also becomes the session's current location, which
     * updateUserGeofence centres on.
     */
    public void addLocation(Location location) {
        LocationReport.Location l = new LocationReport.Location(location);

        this.locationHistory.add(l);
        if (this.locationHistory.size() > 1)
            locationHistory.remove(0);

        CSUserSession.getImpl().setLocation(location);
    }

    /**
     * Called when tracking info has been fetched from the server.
     */
    public void onTrackingInfoFetched(TrackingInfo info) {
        SdkLogger.log(String.format("%s: %s", "LocationWatcher", "OnTrackingInfoFetched"));

        // A null result is ignored, leaving the previous tracking info and connection state
        // unchanged.
        if (info == null)
            return;
        trackingInfo = info;

        // A null site list counts as empty, which disconnects services and reports TripsListEmpty.
        List<TrackingLocation> locations = info.trackingLocs != null ? info.trackingLocs : new ArrayList<TrackingLocation>();
        if (locations.size() > 0)
            connectServices();
        else
            disconnectServices();
        // Posting to the main looper makes the session's onEvent run on the main thread, after the
        // connect or disconnect call has been made.
        new Handler(CSUserSessionImpl.getContext().getMainLooper()).post(new TrackingListEventRunnable(this, locations));
    }

    /**
     * Does no network work itself: it broadcasts to LocationReceiver with the tracking-locations
     * extra and leaves the fetch to whatever handles that broadcast.
     */
    public void requestTrackingInfo() {
        SdkLogger.log(String.format("%s: Fetching Tracking Info", "LocationWatcher"));
        Intent intent = new Intent(CSUserSessionImpl.getContext(), LocationReceiver.class);
        intent.putExtra("com.elvetro.EXTRA_TRACKING_LOCS", true);

        CSUserSessionImpl.getContext().sendBroadcast(intent);
    }

    /**
     * Like requestTrackingInfo, this only broadcasts an intent, flagged here for sending the
     * latest location report.
     */
    public void sendLatestLocationReport() {
        SdkLogger.log(String.format("%s: Sending Latest Location Report", "LocationWatcher"));

        Intent intent = new Intent(CSUserSessionImpl.getContext(), LocationReceiver.class);
        intent.putExtra("com.elvetro.SEND_LATEST_LOCATION_REPORT", true);

        CSUserSessionImpl.getContext().sendBroadcast(intent);
    }

    /**
     * Returns at once when location services are disabled. Otherwise it builds the client once, if
     * Play services is available, and then either starts an asynchronous connect that later calls
     * onConnected, or calls onConnected directly when already connected to re-register everything.
     * While a connect is in progress it does nothing, and when no client exists it logs a
     * location_connection_failure server event.
     */
    public void connectServices() {
        if (!ErrorUtils.isLocationServicesEnabled()) {
            Log.e("LocationWatcher", "Location services is disabled. Cannot connect to location services.");
            SdkLogger.log(String.format("%s: Location services is disabled. Cannot connect to location services...returning", "LocationWatcher"));
            return;
        }
        if (isPlayServicesAvailable() && apiClient == null) {
            SdkLogger.log(String.format("%s: GooglePlayService is connected and ApiClient is null..building it.", "LocationWatcher"));
            // Create the LocationServices Api client
            apiClient = new GoogleApiClient.Builder(CSUserSessionImpl.getContext())
                    .addApi(LocationServices.API)
                    .addApi(ActivityRecognition.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        if(apiClient != null) {
            if (!apiClient.isConnected() && !apiClient.isConnecting()) {
                SdkLogger.log(String.format("%s ApiClient is not connected and not connecting also..connect it", "LocationWatcher"));
                apiClient.connect();
            } else if (apiClient.isConnected()) {
                SdkLogger.log(String.format("%s: ApiClient is connected", "LocationWatcher"));
                // Passing null is fine because onConnected never reads its bundle.
                onConnected(null);
            }
        } else {
            CSUserSession.getImpl().logServerEvent("location_connection_failure", null, null, null);
        }

    }

    /**
     * Clears tracking info and reports TripsListEmpty synchronously, unlike onTrackingInfoFetched,
     * before removing all registrations.
     */
    public void stopWatching() {
        SdkLogger.log(String.format("%s: Stop Watching", "LocationWatcher"));
        trackingInfo = null;
        CSUserSession.getImpl().onEvent(CSSessionStateEvent.TripsListEmpty);
        disconnectServices();
    }

    public void updateLocationRequest() {
        SdkLogger.log(String.format("%s: updateLocationRequest()", "LocationWatcher"));
        // When not connected this only starts a connection; the request itself is made by
        // onConnected, which calls back into this method once connected is true.
        if (!connected) {
            SdkLogger.log(String.format("%s: ** Location not connected...connecting location", "LocationWatcher"));
            connectServices();
            return;
        }


        // prepare the location request
        LocationRequest r = LocationRequest.create();

        // Re-requesting with the same PendingIntent replaces the earlier location request instead
        // of adding a second one.
        r.setPriority(priority);
        r.setInterval(interval);
        r.setFastestInterval(fastestInterval);
        // start location updates
        LocationServices.getFusedLocationProviderClient(CSUserSessionImpl.getContext()).requestLocationUpdates(r,locationPendingIntent);

        // start activity updates
        ActivityRecognition.getClient(CSUserSessionImpl.getContext()).requestActivityUpdates(60000, activityPendingIntent);

    }

    /**
     * Rebuilds all site geofences. Removing by the geofence PendingIntent also removes the user's
     * own geofence, which is why onConnected calls updateUserGeofence after this. It then adds
     * five rings per site from trackingLocs and from flexibleDestinations, skipping sites whose
     * innerRadius is exactly 0.
     */
    public void updateGeofences() {
        SdkLogger.log(String.format("%s: updateGeofences()", "LocationWatcher"));

        if (!connected) {
            SdkLogger.log(String.format("%s: ** Location not connected...returning", "LocationWatcher"));
            return;
        }
            // remove existing geofences
            LocationServices.getGeofencingClient(CSUserSessionImpl.getContext()).removeGeofences(geofencePendingIntent);

            // add geofences for all locations in trackingLocs.
            if (trackingInfo == null || trackingInfo.trackingLocs == null) {
                SdkLogger.log(String.format("%s:     mTrackingInfo == null or mTrackingInfo.trackingLocs == null...returning", "LocationWatcher"));
                return;
            }

            List<Geofence> geofences = new ArrayList<>();

            for (TrackingLocation location : trackingInfo.trackingLocs) {
                // Only an innerRadius of exactly 0 opts a site out; ring sizes come from
                // GEOFENCE_RADII, never from innerRadius.
                if (location.innerRadius == 0.f)
                    continue;
                for (int i = 0; i < GEOFENCE_RADII.length; ++i) {
                    float radius = GEOFENCE_RADII[i];
                    int delay = GEOFENCE_LOITERING_DELAYS[i];
                    // Request ids take the form "<csin>:<index>", so a site s1 gets s1:0 through
                    // s1:4.
                    geofences.add(new Geofence.Builder()
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT)
                            .setCircularRegion(location.getLocation().getLatitude(), location.getLocation().getLongitude(), radius)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setRequestId(String.format(Locale.getDefault(), "%s:%d", location.csin, i))
                            .setLoiteringDelay(delay)
                            .setNotificationResponsiveness(delay)
                            .build());
                    SdkLogger.log(String.format(Locale.getDefault(), "%s: Adding GeoFence %s:%d for %.2f, %.2f at %f", "LocationWatcher", location.csin, i, location.getLocation().getLatitude(), location.getLocation().getLongitude(), GEOFENCE_RADII[i]));
                    SdkLogger.log(String.format("\n__VISUAL:%s", VisualLogFormatter.format(location.getLocation(), LogEventType.VLTypeAddTrackingForStore.type, radius, location.csin)));
                }
            }

            // flexibleDestinations is optional, unlike trackingLocs, which must be non-null to get
            // this far.
            if (trackingInfo.flexibleDestinations != null) {
                for (TrackingLocation location : trackingInfo.flexibleDestinations) {
                    if (location.innerRadius == 0.f)
                        continue;
                    for (int i = 0; i < GEOFENCE_RADII.length; ++i) {
                        float radius = GEOFENCE_RADII[i];
                        int delay = GEOFENCE_LOITERING_DELAYS[i];
                        geofences.add(new Geofence.Builder()
                                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT)
                                .setCircularRegion(location.getLocation().getLatitude(), location.getLocation().getLongitude(), radius)
                                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                                .setRequestId(String.format(Locale.getDefault(), "%s:%d", location.csin, i))
                                .setLoiteringDelay(delay)
                                .setNotificationResponsiveness(delay)
                                .build());
                        SdkLogger.log(String.format(Locale.getDefault(), "%s: Adding GeoFence %s:%d for %.2f, %.2f at %f", "LocationWatcher", location.csin, i, location.getLocation().getLatitude(), location.getLocation().getLongitude(), GEOFENCE_RADII[i]));
                        SdkLogger.log(String.format("\n__VISUAL:%s", VisualLogFormatter.format(location.getLocation(), LogEventType.VLTypeAddTrackingForStore.type, radius, location.csin)));
                    }
                }
            }

            // An empty list is never sent, so with no eligible sites the earlier removal leaves no
            // site geofences registered.
            if(geofences.size() > 0) {
                GeofencingRequest gReg = new GeofencingRequest.Builder()
                        .addGeofences(geofences)
                        .build();
                LocationServices.getGeofencingClient(CSUserSessionImpl.getContext()).addGeofences(gReg, geofencePendingIntent);
            }
        }

    /**
     * Re-centres one exit-only geofence on the session's last location with radius geofenceRadius.
     * Its request id is the tracking identifier, and the old one is removed by that id first.
     * Without a known location, only the removal happens.
     */
    public void updateUserGeofence() {
        SdkLogger.log(String.format("%s: updateUserGeofence()", "LocationWatcher"));

        if (!connected) {
            SdkLogger.log(String.format("%s: ** Location not connected...returning", "LocationWatcher"));
            return;
        }

        final String trackingId = CSUserSession.getImpl().getTrackingIdentifier();
        if (trackingId == null) {
            SdkLogger.log(String.format("%s: ** No tracking identifier...returning", "LocationWatcher"));
            return;
        }

        List<String> toRemove = new ArrayList<>();
        if (trackingId != null) {
            toRemove.add(trackingId);
        }
        LocationServices.getGeofencingClient(CSUserSessionImpl.getContext()).removeGeofences(toRemove);
        List<Geofence> geofences = new ArrayList<Geofence>();

        final Location location = CSUserSession.getImpl().getLocation();

        if (location != null) {
            geofences.add(new Geofence.Builder()
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setCircularRegion(location.getLatitude(), location.getLongitude(), geofenceRadius)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setRequestId(trackingId)
                    .setLoiteringDelay(2000)
                    .setNotificationResponsiveness(2000)
                    .build());
        }

        if(geofences.size() > 0) {
            com.google.android.gms.location.GeofencingRequest gReg = new com.google.android.gms.location.GeofencingRequest.Builder().addGeofences(geofences).build();
            LocationServices.getGeofencingClient(CSUserSessionImpl.getContext()).addGeofences(gReg, geofencePendingIntent);
        }
    }

    /**
     * True only when at least one tracked site exists; flexibleDestinations are not counted.
     */
    public boolean hasTrackingLocations() {
        return (trackingInfo != null) && (trackingInfo.trackingLocs != null) && (trackingInfo.trackingLocs.size() > 0);
    }

    /**
     * Returns null until a location has been recorded. Otherwise it builds an ADData from the app
     * package, tracking id, subscription, tracked-site destinations and a copy of the location
     * history, with every other argument null.
     */
    public ADData buildAdData() {

        if (locationHistory == null || locationHistory.size() == 0) {
            SdkLogger.log(String.format("%s: mLocationHistory=null or (mLocationHistory.size() == 0)...returning null", "LocationWatcher"));
            return null;
        }
        ADData adData = new ADData(
                CSUserSession.getImpl().getAppPackageName(),
                CSUserSession.getInstance().getTrackingIdentifier(),
                null,
                CSUserSession.getImpl().getSubscription(),
                buildDestinations(),
                null,
                null,
                null,
                null,
                null,
                copyLocationHistory(),
                null,
                null,
                null);
        return adData;
    }

    /**
     * Returns a new list, so callers cannot change locationHistory itself, though the Location
     * entries are shared.
     */
    public List<LocationReport.Location> copyLocationHistory() {
        List<LocationReport.Location> copy = new ArrayList<>();

        if (locationHistory != null) {
            for (LocationReport.Location l : locationHistory) {
                copy.add(l);
            }
        }

        return copy;
    }

    // Google API Client Connection methods

    @Override
    public void onConnected(Bundle bundle) {
        // The flag is set first, or updateLocationRequest would call connectServices again and
        // both geofence updates would return early. The last-location request is asynchronous, so
        // updateUserGeofence here centres on whatever location the session already held.
        SdkLogger.log(String.format("%s: onConnected", "LocationWatcher"));

        connected = true;
        // initialize with an initial location, and make initial requests
        LocationServices.getFusedLocationProviderClient(CSUserSessionImpl.getContext()).getLastLocation().addOnCompleteListener(new LastLocationListener(this));
        updateLocationRequest();
        updateGeofences();
        updateUserGeofence();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only clears the flag; update methods then register nothing until onConnected runs again.
        SdkLogger.log(String.format("%s: onConnectionSuspended", "LocationWatcher"));
        connected = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        SdkLogger.log(String.format("%s: onConnectionFailed", "LocationWatcher"));
        connected = false;
    }
}
