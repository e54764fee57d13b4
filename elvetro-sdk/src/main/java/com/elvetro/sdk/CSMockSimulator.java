/*
 * Simulates a drive to a site for testing by posting fake trip and location reports to the AD API.
 * startMockTripToSite registers a trip with a start tracking order, using a fixed mock tracking id
 * and a fresh token. On an HTTP 200 reply it calls startTripSimulationToLocation, whose background
 * task fetches a route from the Maps directions endpoint and schedules a Timer that posts one
 * route point every two seconds through sendLocation. cancelMockTrip stops the timer and posts a
 * cancel order for the same site and token. The singleton's fields are shared between these calls,
 * the Retrofit callbacks and the timer thread.
 */
package com.elvetro.sdk;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.elvetro.sdk.util.TimeFormatter;
import com.elvetro.sdk.config.ElvetroConfig;
import com.elvetro.sdk.model.CSUserInfo;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CSMockSimulator {

    private static final String TAG = "CSMockSimulator";
    private static final String EMPTY_STRING = "";
    private static final String MOCK_USER_NAME = "ARRIVE MockTester Android";
    private static final String MOCK_USER_EMAIL = "mockTester@nowhere.com";
    private static final String MOCK_USER_SMS_NUMBER = null;
    private static final String MOCK_TRACKING_ID = "mock_trackingIdentifier_android";
    /**
     * Used both as the delay before the first point and as the period between points. A route of n
     * points takes about 2(n+1) seconds, counting the final repeat of the last point.
     */
    private static final int TIMER_INTERVAL_IN_MILLISECONDS = 2000;
    LatLng mOrigin = null;
    String mOriginSiteId = null;
    /**
     * Index of the next route point to send; reset to 0 before each simulation and advanced on the
     * timer thread.
     */
    int count = 0;
    Timer timer = null;
    /**
     * True from a valid start until a cancel or a failed start reply. It blocks a second start,
     * and clearing it ends the timer loop.
     */
    boolean isMocking = false;
    private LatLng mDest = null;
    /**
     * Token of the current mock trip. It goes into every Destination, so the start, location and
     * cancel requests all refer to the same trip.
     */
    private String mTrackToken = null;
    private static CSMockSimulator sInstance;

    private CSMockSimulator() {
    }

    /**
     * Computes the initial great-circle bearing in degrees, normalizes it to [0, 360), then
     * returns 360 minus that value. From (0,0) to (0,1), atan2 gives 90, which becomes 270; a
     * destination due north gives 360. A null argument yields 0.
     */
    private double calculateBearing(LatLng currentLocation, LatLng destination) {
        double bearing = 0;
        if (currentLocation != null && destination != null) {
            double lat1 = Math.toRadians(currentLocation.latitude);
            double lng1 = Math.toRadians(currentLocation.longitude);
            double lat2 = Math.toRadians(destination.latitude);
            double lng2 = Math.toRadians(destination.longitude);

            double dLong = lng2 - lng1;

            double y = Math.sin(dLong) * Math.cos(lat2);
            double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLong);

            bearing = Math.toDegrees((Math.atan2(y, x)));
            bearing = (360 + bearing) % 360;
            bearing = (360 - bearing);
        }
        return bearing;
    }

    /**
     * Creates the single instance on first use, re-checking for null inside the class lock before
     * constructing it.
     */
    public static CSMockSimulator getInstance() {
        if (sInstance == null) {
            synchronized (CSMockSimulator.class) {
                if (sInstance == null) {
                    sInstance = new CSMockSimulator();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds a directions request URL for JSON output with origin, destination and sensor=false,
     * e.g. origin=1.5,2.5&destination=3.0,4.0&sensor=false. A server override from ElvetroConfig
     * replaces the Google Maps host. Both arguments must be non-null.
     */
    private String getMapsApiDirectionsUrl(LatLng currentLocation, LatLng destination) {
        String urlOutputFormat = "json";
        String urlOrigin = String.format("origin=%s,%s", currentLocation.latitude, currentLocation.longitude);
        String urlDest = String.format("destination=%s,%s", destination.latitude, destination.longitude);
        String paramsString = String.format("%s&%s&%s", urlOrigin, urlDest, "sensor=false");
        return String.format("%s/maps/api/directions/%s?%s", ElvetroConfig.getServerOverride() == null ? "https://maps.googleapis.com" : ElvetroConfig.getServerOverride(), urlOutputFormat, paramsString);
    }

    /**
     * Posts one simulated fix: a Location with fixed speed 13 and accuracy 30, the current time,
     * and a bearing toward currentDest when there is a next point. The report carries a start
     * TrackOrder for the mock site and token plus this single location, and the reply is only
     * logged.
     */
    final void sendLocation(LatLng latLng, LatLng currentDest) {
        List<Destination> destinationList = new ArrayList<>();
        Destination destination = new Destination(mOriginSiteId, mTrackToken);
        destinationList.add(destination);
        Location location = new Location("new");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setSpeed(13f);
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        if (currentDest != null) {
            float bearing = (float) calculateBearing(latLng, currentDest);
            location.setBearing(bearing);
        }
        List<LocationReport.Location> locationList = new ArrayList<>();
        locationList.add(new LocationReport.Location(location));
        ADData adData =
                new ADData(CSUserSession.getImpl().getAppPackageName(), MOCK_TRACKING_ID, null,
                        CSUserSession.getImpl().getSubscription(), new ArrayList<Destination>(),
                        new TrackOrder(destinationList), null, null,
                        null, null, locationList, null, null, null);
        LocationRestInterface service = LocationApi.getClient();
        service.notify(CSUserSession.getImpl().adApiVersion, AccuracyLevel.LOW.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(final TrackingInfo trackingInfo, final Response response) {
                if (response != null && 200 == response.getStatus()) {
                    Log.d(TAG, "MagicSimulator: Sending location info to AD successfully.");
                } else {
                    if (response != null) {
                        Log.w(TAG, String.format("MagicSimulator: Failed to send location info to AD with error code %d", response.getStatus()));
                    } else {
                        Log.w(TAG, "MagicSimulator: Failed to send location info to AD.");
                    }
                }
            }

            @Override
            public void failure(final RetrofitError t) {
                Log.w(TAG, "MagicSimulator: Failed to send location info to AD.");
            }
        });
    }

    /**
     * Reads mOrigin and mDest, so it must run after startMockTripToSite has set them; the route
     * work runs on an AsyncTask.
     */
    final void startTripSimulationToLocation() {
        String urlMapAPI = getMapsApiDirectionsUrl(mOrigin, mDest);
        new CSMockSimulator.MocTripSimulationTask(urlMapAPI).execute();
    }

    /**
     * Always stops the timer and clears isMocking, even when no trip was started. The cancel
     * request is sent only if a site id and destination are set, and it reuses mTrackToken so it
     * names the started trip.
     */
    public void cancelMockTrip() {
        if (this.timer != null)
            this.timer.cancel();
        this.isMocking = false;
        if (this.mOriginSiteId == null || this.mDest == null) {
            Log.i(TAG, "Please start a mock trip before cancelling it.");
            return;
        }

        List<Destination> destinationList = new ArrayList<>();
        Destination destination = new Destination(mOriginSiteId, mTrackToken);
        destinationList.add(destination);
        ADData adData =
                new ADData(CSUserSession.getImpl().getAppPackageName(), MOCK_TRACKING_ID, null,
                        CSUserSession.getImpl().getSubscription(), new ArrayList<Destination>(),
                        null, null, null,
                        new TrackOrder(destinationList), null, null, null, null, null);
        LocationRestInterface service = LocationApi.getClient();
        service.notify(CSUserSession.getImpl().adApiVersion, AccuracyLevel.LOW.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(final TrackingInfo trackingInfo, final Response response) {
                if (response != null && 200 == response.getStatus()) {
                    Log.d(TAG, "Cancelled Mock Trip to Site successfully.");
                } else {
                    if (response != null) {
                        Log.w(TAG,
                                String.format("MagicSimulatorCancelMockTrip: Failed to cancel mock trip to site with error code %d", response.getStatus()));
                    } else {
                        Log.w(TAG,
                                "MagicSimulatorCancelMockTrip: Failed to cancel mock trip to site");
                    }
                }
            }

            @Override
            public void failure(final RetrofitError t) {
                Log.w(TAG, "Failed to cancel mock trip to site.");
            }
        });
    }

    /**
     * Ignored while a trip is running. The fields are assigned before validation, so an invalid
     * call still replaces the stored site id, destination and origin.
     */
    public void startMockTripToSite(String originId, LatLng dest) {
        if (this.isMocking) {
            Log.d(TAG, "Mock Trip already running..returning");
            return;
        }
        this.mOriginSiteId = originId;
        this.mDest = dest;
        // The simulated drive starts where the user is now, or at dest when no fix is known yet.
        Location here = CSUserSession.getImpl().getCurrentLocation();
        this.mOrigin = (here == null) ? dest : new LatLng(here.getLatitude(), here.getLongitude());
        // A null or empty site id, or a null destination, ends the call before isMocking is set,
        // so nothing is sent.
        if (this.mOriginSiteId == null || this.mOriginSiteId.isEmpty() || this.mDest == null) {
            Log.i(TAG, "Origin site or destination lat lng is null..returning");
            return;
        }
        this.isMocking = true;

        Subscription subscription = CSUserSession.getImpl().getSubscription();
        String pkg = CSUserSession.getImpl().getAppPackageName();
        CSUserInfo userInfo = new CSUserInfo(MOCK_USER_NAME, MOCK_USER_EMAIL, MOCK_USER_SMS_NUMBER, null, null, null);
        // A new token for each trip, prefixed "mockTrackToken.", keeps separate mock runs apart.
        mTrackToken = String.format("mockTrackToken.%s", TimeFormatter.generateToken());
        List<Destination> destinationList = new ArrayList<>();
        Destination destination = new Destination(mOriginSiteId, mTrackToken);
        destinationList.add(destination);
        ADData adData =
                new ADData(pkg, MOCK_TRACKING_ID, userInfo, subscription, new ArrayList<Destination>(),
                        new TrackOrder(destinationList), null, null,
                        null, null, null, null, null, null);
        LocationRestInterface service = LocationApi.getClient();
        service.notify(CSUserSession.getImpl().adApiVersion, AccuracyLevel.LOW.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(final TrackingInfo trackingInfo, final Response response) {
                if (response != null && 200 == response.getStatus()) {
                    Log.d(TAG, "Successfully started mock trip to site.");
                    // Route simulation begins only after the server has accepted the trip.
                    CSMockSimulator.getInstance().startTripSimulationToLocation();
                } else {
                    // Clearing isMocking on a non-200 reply, as in failure, lets a later call
                    // start a trip again.
                    isMocking = false;
                    if (response != null) {
                        Log.w(TAG,
                                String.format("MagicSimulatorStartMockTrip: Failed to start mock trip to site with error code %d", response.getStatus()));
                    } else {
                        Log.w(TAG,
                                "MagicSimulatorStartMockTrip: Failed to start mock trip to site");
                    }
                }
            }

            @Override
            public void failure(final RetrofitError t) {
                isMocking = false;
                Log.w(TAG, "MagicSimulatorStartMockTrip: Failed to start mock trip to site.");
            }
        });
    }

    /**
     * Fetches the route and sets up the timer off the main thread.
     */
    class MocTripSimulationTask extends AsyncTask<Void, Void, Void> {

        private String url;

        MocTripSimulationTask(String url) {
            super();
            this.url = url;
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         *
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         *
         * @return A result, defined by the subclass of this task.
         *
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Void doInBackground(final Void... params) {
            // Stays empty when the directions request does not return 200; the parser then
            // receives an empty string.
            String mapAPI = EMPTY_STRING;
            try {
                RequestTask requestTask = new RequestTask();
                // Waits for the request's status code before reading its response.
                int requestTaskStatus = requestTask.execute(url).get();
                if (200 == requestTaskStatus) {
                    mapAPI = new String(requestTask.getResponse());
                }
                Log.d(TAG, "MocTripSimulationTask: " + mapAPI);
                MapResponseParser responseParser = new MapResponseParser(mapAPI);
                final List<LatLng> routeArray = responseParser.getRoutePolylineData();
                // Reset for each run so the new timer starts at the first route point.
                count = 0;
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // count++ runs before the bearing target is chosen, so each point is sent
                        // with a bearing toward the following one and the last point with none.
                        // For a 3-point route the ticks send p0, p1 and p2, then the else branch
                        // resends p2 and cancels the timer. The else branch also runs once
                        // isMocking is cleared or when the route is null.
                        if (routeArray != null && count < routeArray.size() && isMocking) {
                            sendLocation(routeArray.get(count++), (count >= routeArray.size()) ? null : routeArray.get(count));
                        } else {
                            if (routeArray != null && !routeArray.isEmpty()) {
                                sendLocation(routeArray.get(routeArray.size() - 1), null);
                            }
                            timer.cancel();
                        }
                    }
                }, TIMER_INTERVAL_IN_MILLISECONDS, TIMER_INTERVAL_IN_MILLISECONDS);
            } catch (final Exception e) {
                // InterruptedException and ExecutionException, which the wait on the request can
                // throw, get an extra error-level log. An exception before the schedule call means
                // no points are sent.
                Log.w(TAG, String.format("Error Getting Mock Trip Simulation Info: %s", e.getMessage()));
                if (e instanceof InterruptedException) {
                    Log.e(TAG, String.format("Interrupted when using thread: %s", e.getMessage()));
                } else if (e instanceof ExecutionException) {
                    Log.e(TAG, String.format("Failed to execute async request: %s", e.getMessage()));
                }
            }
            return null;
        }
    }
}
