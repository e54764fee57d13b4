/*
 * Background intent handler that turns location updates, geofence transitions,
 * activity-recognition results and explicit requests into reports posted through LocationApi's
 * notify call. Location reports come from LocationWatcher and are throttled against the static
 * previousReport, using the session's update strategy for time and distance. Motion activity is
 * cached as JSON in the default shared preferences, so onCreate must run before any handler reads
 * or writes it. Every intent ends by releasing its wakeful-broadcast lock.
 */
package com.elvetro.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.elvetro.sdk.model.CSTransport;
import com.elvetro.sdk.util.ErrorUtils;
import com.elvetro.sdk.util.SdkLogger;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationService extends IntentService {

    private static final String TAG = "LocationService";

    private SharedPreferences preferences;
    /**
     * Once set, sendLocation skips the equality and time/distance checks for the rest of this
     * instance's life.
     */
    private boolean fcmRequested = false;
    /**
     * Static, so the last recorded report survives when the system creates a new service instance.
     * sendLocation compares against it and overwrites it; sendTransportMode only reads it.
     */
    static ADData previousReport;
    /**
     * Cleared at the start of every intent and set only for a beacon intent, so it reflects just
     * the intent being handled.
     */
    private boolean beaconTriggered;

    public LocationService() {
        super("LocationService");

        SdkLogger.log(String.format("%s:     Created new Location Service object", TAG));
    }

    /**
     * Stores the activity as Gson JSON under MOTION_ACTIVITY. loadStoredActivity reads the same
     * key back for duplicate checks and for attaching transport to later location reports.
     */
    final void saveMotionActivity(DetectedActivity detectedActivity) {

        Gson g = new Gson();
        String jsonMotionActivity = g.toJson(detectedActivity);

        this.preferences.edit()
                .putString("MOTION_ACTIVITY", jsonMotionActivity)
                .apply();
    }

    /**
     * Posts a new motion activity at LOW priority. It skips the post when the activity's type
     * string matches the stored one, so two on-foot results in a row send only once if the first
     * was stored.
     */
    private void sendTransportMode(DetectedActivity detectedActivity) {
        if (detectedActivity == null) {
            SdkLogger.log(String.format("%s: detected activity is null..returning", TAG));
            return;
        }

        final String detectedActivityType = ErrorUtils.activityTypeToString(detectedActivity.getType());
        final String previousDetectedActivity = this.loadStoredActivity() == null ? null : ErrorUtils.activityTypeToString(this.loadStoredActivity().getType());

        if (previousDetectedActivity != null && detectedActivityType.equals(previousDetectedActivity)) {
            SdkLogger.log(String.format("%s: detected activity %s similar to the previous activity %s..returning", TAG, detectedActivityType, previousDetectedActivity));
            return;
        }

        SdkLogger.log(String.format("%s: Sending transport mode %s", TAG, detectedActivityType));

        List<CSTransport> csTransports = new ArrayList<>();
        CSTransport csTransport = new CSTransport(ErrorUtils.activityTypeToString(detectedActivity.getType()), detectedActivity.getConfidence());
        csTransports.add(csTransport);

        ADData adData = LocationWatcher.getInstance().buildAdData();
        // Attaches the transport to a full location report only when one exists and differs from
        // previousReport. Otherwise it sends a report carrying just the app package, tracking
        // identifier, subscription and transport.
        if (adData != null && !adData.isEqual(previousReport)) {
            SdkLogger.log(String.format("%s: Sending transport mode %s with location: %s", TAG, detectedActivityType, new Gson().toJson(adData.locations.get(0))));
            adData.transport = csTransports;
        } else {
            SdkLogger.log(String.format("%s: Sending transport mode %s without location", TAG, detectedActivityType));
            adData = new ADData(
                    CSUserSession.getImpl().getAppPackageName(),
                    CSUserSession.getInstance().getTrackingIdentifier(), null,
                    CSUserSession.getImpl().getSubscription(),
                    null, null, null,
                    null, null, null, null, null,
                    null, null);

            adData.transport = csTransports;
        }

        // Only Android O (API 26) and later store the activity here; on older releases this method
        // leaves the stored activity unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            this.saveMotionActivity(detectedActivity);
        }

        // The LOW accuracy level value becomes the CS-Priority header of the request.
        LocationApi.getClient().notify(CSUserSession.getImpl().adApiVersion, AccuracyLevel.LOW.value, adData, new TransportModeCallback(this, detectedActivity));
    }

    /**
     * Returns null when preferences holds no MOTION_ACTIVITY key.
     */
    private DetectedActivity loadStoredActivity() {
        final String jsonDetectedActivity = preferences.getString("MOTION_ACTIVITY", null);

        DetectedActivity detectedActivity = null;
        if (jsonDetectedActivity != null) {
            detectedActivity = new Gson().fromJson(jsonDetectedActivity, DetectedActivity.class);
        }

        return detectedActivity;
    }

    /**
     * Applies the session's update strategy to LocationWatcher. OFF stops watching; CONTINUOUS
     * asks for high accuracy and any other mode for balanced power. The strategy delay is passed
     * as both location-request timing parameters, and its distance becomes the geofence radius.
     * Does nothing without tracking info or a strategy.
     */
    final void adjustPowerLevel() {
        SdkLogger.log(String.format("%s:         Adjusting power level", TAG));

        TrackingInfo trackingInfo = CSUserSession.getImpl().getTrackingInfo();

        if (trackingInfo == null || trackingInfo.updateStrategy == null) {
            return;
        }

        TrackingMode locmode = trackingInfo.updateStrategy.getLocationMode();
        if (locmode == TrackingMode.OFF) {
            LocationWatcher.getInstance().stopWatching();
        } else {
            int prio = locmode == TrackingMode.CONTINUOUS ?
                    LocationRequest.PRIORITY_HIGH_ACCURACY :
                    LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

            int delayValueCD = trackingInfo.updateStrategy.getDelayInMilliSeconds();
            LocationWatcher.getInstance().setLocationRequestParams(prio, delayValueCD, delayValueCD);

            float cdDistance = trackingInfo.updateStrategy.getDistance();
            LocationWatcher.getInstance().setGeofenceRadius(cdDistance);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; work arrives only as started intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected synchronized void onHandleIntent(Intent intent) {
        SdkLogger.log(String.format("%s: onHandleIntent", TAG));

        try {
            this.beaconTriggered = false;

            // The branches are tested in this order and only the first match runs. An intent with
            // a location result is treated only as a location update, even if it also carries one
            // of the extras checked below.
            if (LocationResult.hasResult(intent)) {
                LocationResult result = LocationResult.extractResult(intent);

                // Only the last location of the batch is used; it is added to LocationWatcher
                // before sendLocation asks LocationWatcher for a report.
                Location location = result.getLastLocation();
                LocationWatcher.getInstance().addLocation(location);

                SdkLogger.log(String.format(Locale.getDefault(),
                        "%s:    Key location changed to: %.8f, %.8f \n__KML__ <Placemark><Point><coordinates>" +
                                "%.2f, %.2f</coordinates></Point></Placemark> ",
                        TAG,
                        location.getLatitude(), location.getLongitude(),
                        location.getLongitude(), location.getLatitude()));

                sendLocation();

            } else if (intent.hasExtra("com.elvetro.EXTRA_GEO_FENCE")) {
                GeofencingEvent geoFenceEvent = GeofencingEvent.fromIntent(intent);

                if (geoFenceEvent.hasError()) {
                    SdkLogger.log(String.format("%s: Error occurred during Geofencing event. Error code is: %s",
                            TAG, geoFenceEvent == null ? "unknown" : String.format("%d", geoFenceEvent.getErrorCode())));

                } else {
                    // The triggering location is recorded even for transitions that end without a
                    // send.
                    Location location = geoFenceEvent.getTriggeringLocation();
                    LocationWatcher.getInstance().addLocation(location);

                    int transition = geoFenceEvent.getGeofenceTransition();
                    List<String> fenceIds = new ArrayList<>();
                    boolean broadcastUpdate = false;
                    Float meters = null;
                    String vladAction = null;
                    String action = "Unknown";

                    List<Geofence> geofences;

                    // Fence ids are collected only for enter, dwell and exit; any other transition
                    // leaves action as Unknown and sends nothing.
                    if (transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_DWELL
                            || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {

                        geofences = geoFenceEvent.getTriggeringGeofences();

                        for (Geofence g : geofences) {
                            fenceIds.add(g.getRequestId());
                        }

                        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {

                            action = "Entered";
                            vladAction = LogEventType.VLTypeGeoFenceEnter.type;

                            // On enter, a send happens unless the only tripped fence is the user's
                            // own, whose id equals the tracking identifier. Fences [tid] send
                            // nothing, while [tid, other] or [other] send.
                            if (fenceIds.size() != 1 || !fenceIds.contains(CSUserSession.getImpl().getTrackingIdentifier())) {
                                broadcastUpdate = true;
                            }
                        } else if (transition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                            // Dwell only logs and never triggers a send.
                            action = "Dwell";
                        } else {
                            action = "Exited";
                            // On exit, leaving the user's own fence triggers a send, whether or
                            // not other fences exited with it.
                            if (fenceIds.contains(CSUserSession.getImpl().getTrackingIdentifier())) {
                                SdkLogger.log("User fence exited..sending location.");
                                broadcastUpdate = true;
                            }
                        }

                        // meters stays null and vladAction is set only on enter, so for dwell and
                        // exit the visualizer line gets null for both.
                        String visualizer = "\n__VISUAL:" + LocationVisualizer.describe(location, vladAction, 0, meters);
                        SdkLogger.log(visualizer);
                    }

                    SdkLogger.log(String.format(Locale.getDefault(),
                            "%s:    Geofence tripped and the new location is: %.2f,%.2f. Fences %s went to state %s",
                            TAG,
                            location.getLatitude(), location.getLongitude(),
                            fenceIds.toString(),
                            action));

                    if (broadcastUpdate) {
                        SdkLogger.log(String.format("%s: Sending locations after tripping geofence", TAG));
                        sendLocation();
                    }
                }
            } else if (ActivityRecognitionResult.hasResult(intent)) {
                ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                // Only the most probable activity is passed on; lower-ranked activities are
                // ignored.
                sendTransportMode(result.getMostProbableActivity());

                SdkLogger.log(String.format("%s: ActivityRecognitionResult. Activity %d",
                        TAG, result.getMostProbableActivity().getType()));

            } else if (intent.hasExtra("com.elvetro.EXTRA_BLE")) {
                this.beaconTriggered = true;

                SdkLogger.log(String.format("%s:     Beacon detected!!!", TAG));

                sendLocation();
            } else if (intent.hasExtra("com.elvetro.EXTRA_TRACKING_LOCS")) {
                SdkLogger.log(String.format("%s:     Extra Fetch Tracking Locs...fetching pickup stores now", TAG));
                fetchPickupStores();
            } else if (intent.hasExtra("com.elvetro.SEND_LATEST_LOCATION_REPORT")) {
                SdkLogger.log(String.format("%s:   Sending latest location report", TAG));
                // A new service instance starts with this flag false again, since it is an
                // instance field.
                fcmRequested = true;

                sendLocation();
            }
        } catch (Exception e) {
            SdkLogger.log(String.format("%s:     Error in updating location due to: %s", TAG, e.toString()));
        } finally {
            if (intent != null) {
                // Releases the wake lock held by the WakefulBroadcastReceiver that delivered this
                // intent; without it the device would stay awake.
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
            } else {
                SdkLogger.log(String.format("%s:     Intent is null...", TAG));
            }
        }
    }

    /**
     * Posts the current LocationWatcher report at HIGH priority when it passes the checks below. A
     * trimmed copy is recorded as previousReport before the request is made.
     */
    private void sendLocation() {
        SdkLogger.log(String.format("%s: sendLocation()", TAG));

        ADData report = LocationWatcher.getInstance().buildAdData();

        // Nothing is sent and previousReport is left unchanged when no locations have been
        // collected.
        if (report == null || report.locations == null || report.locations.size() == 0) {
            SdkLogger.log(String.format("%s: Null or empty LocationReport..returning", TAG));
            return;
        }

        if (!fcmRequested) {
            if (report.isEqual(previousReport)) {
                SdkLogger.log(String.format("%s: location report is equal to previous location report..returning", TAG));
                return;
            } else
                SdkLogger.log(String.format("%s: location report is not equal to previous location report", TAG));

            int timeDelta = report.timeDifferenceBetweenLocation(previousReport);

            int delayValue = CSUserSession.getImpl().getTrackingInfo().updateStrategy.getDelayInMilliSeconds();

            SdkLogger.log(String.format("%s: TimeDifference is: %d  and updateStrategyDelay is : %d.", TAG, timeDelta, delayValue));

            float distanceDelta = report.distanceBetween(previousReport);
            float updateStrategyDistance = CSUserSession.getImpl().getTrackingInfo().updateStrategy.getDistance();

            SdkLogger.log(String.format("%s: Distance between two locations is: %.2f m  and updateStrategyDistance is : %.2f m.", TAG, distanceDelta, updateStrategyDistance));

            // The report goes out if it moved at least the strategy distance or if the time delta
            // reaches the strategy delay. With distance 50 and delay 30000: a 60 m move with a
            // time delta of 10000 sends, 20 m with 10000 does not, and 20 m with 30000 sends.
            boolean hasNotTriggeredDistance = distanceDelta >= updateStrategyDistance;
            boolean hasNotTriggeredTime = timeDelta >= delayValue;

            if (!hasNotTriggeredDistance && !hasNotTriggeredTime) {

                SdkLogger.log(String.format("%s: Neither time or distance strategy is respected..hence not sending location", TAG));
                return;
            }
        } else {
            SdkLogger.log(String.format("%s: Send location as fcm is asking for it.", TAG));
        }

        SdkLogger.log(String.format("%s: Preparing to send location to the server", TAG));

        // A stored activity, if any, replaces the report's transport before it is sent.
        DetectedActivity detectedActivity = loadStoredActivity();
        if (detectedActivity != null) {
            List<CSTransport> csTransports = new ArrayList<>();
            String rawOldTransport = ErrorUtils.activityTypeToString(detectedActivity.getType());
            CSTransport csTransport = new CSTransport(rawOldTransport, detectedActivity.getConfidence());
            csTransports.add(csTransport);
            report.transport = csTransports;
        }

        // The comparison copy carries only app id, tracking identifier, subscription,
        // destinations, locations and beacon ids; transport and the other fields are left null.
        // The full report is the one that gets sent.
        ADData reportToSend = new ADData(
                report.appId,
                report.tid,
                null,
                report.subscription,
                report.destinations,
                null,
                null,
                null,
                null,
                null,
                report.locations,
                null,
                report.beacons == null ? null : report.beacons.ids,
                null
        );

        // Set before the network call, so a request that later fails still counts as sent for the
        // next comparison.
        previousReport = reportToSend;

        try {
            LocationApi.getClient().notify(CSUserSession.getImpl().adApiVersion, AccuracyLevel.HIGH.value, report, new LocationSendCallback(this));
        } catch (Exception e) {
            SdkLogger.log(String.format("%s: Exception occurred due to %s", TAG, e.toString()));
        }
    }

    /**
     * Posts the tracking identifier with the location history and an empty destination list, and
     * FetchTrackedStoresCallback handles the reply. Returns early when there is no tracking
     * identifier, and logs any exception.
     */
    public void fetchPickupStores() {
        try {
            String tid = CSUserSession.getImpl().getTrackingIdentifier();
            if (tid == null || tid.isEmpty()) {
                SdkLogger.log(String.format("%s: Cannot fetch stores as tracking is null..returning", TAG));
                return;
            }

            SdkLogger.log(String.format("%s: Fetching pickup stores as lastDelta > MIN_TIME_INTERVAL_FOR_STORE_FETCH", TAG));
            List<LocationReport.Location> locations = LocationWatcher.getInstance()
                    .copyLocationHistory();

            // An empty or missing location history is sent as null rather than as an empty list.
            ADData ad = new ADData(CSUserSession.getImpl().getAppPackageName(), tid, null,
                    CSUserSession.getImpl().getSubscription(), new ArrayList<>(), null, null,
                    null, null, null,
                    (locations == null || locations.size() == 0) ? null : locations,
                    null, null, null);

            AccuracyLevel accuracyLevel;

            // HIGH priority while the session has open trips, LOW otherwise.
            if (com.elvetro.sdk.CSUserSession.getImpl().hasOpenTrips()) {
                accuracyLevel = AccuracyLevel.HIGH;
            } else {
                accuracyLevel = AccuracyLevel.LOW;
            }

            LocationApi.getClient().notify(com.elvetro.sdk.CSUserSession.getImpl().adApiVersion,
                    accuracyLevel.value,
                    ad,
                    new FetchTrackedStoresCallback(this));

        } catch (Exception e) {
            SdkLogger.log(String.format("%s: StringError occurred during fetching of stores due to %s", TAG, e.toString()));
        }
    }
}
