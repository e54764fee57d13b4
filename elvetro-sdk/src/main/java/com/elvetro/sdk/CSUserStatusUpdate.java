package com.elvetro.sdk;

import android.location.Location;
import android.util.Log;

import com.elvetro.sdk.util.TimeFormatter;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.EventBus;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.model.CSUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A status update of a particular open trip from a particular user to a specific site intended for Monitoring
 * session user. It contains relevant data pertaining to the associated trip's state.
 *
 */
public class CSUserStatusUpdate {

    private static final transient String TAG = "CSUserStatusUpdate";
    private String lastUpdateTimeStamp;
    private Location location;
    private String trackingIdentifier;
    private List<CSTripInfo> tripsInfo;
    private CSUserInfo customerInfo;
    private String monitoringSessionUserAcknowledegedTimeStamp;
    /**
     * UNKNOWN remains when prepareUserLocationObjectFromTrips finds no estimate for the trip's
     * tracking identifier.
     */
    private CSUserStatus userStatus = CSUserStatus.UNKNOWN;
    private CSMotionActivity motionActivity = CSMotionActivity.UNKNOWN;
    private String siteCsin;
    /**
     * Distance and eta stay 0 for entries built without a matching estimate, so 0 does not always
     * mean the user is at the site.
     */
    private int distance;
    private float eta;
    private String monitoringSessionTrackingIdentifier;
    private boolean hasAcknowledgedUser;
    private String acknowledgedToken;
    private String zone;
    private DateTime zoneFirstDetectedAtTimeStamp;
    private DateTime zoneLastDetectedAtTimeStamp;
    /**
     * Package-private. The prepare methods set it from the monitoring session's bus. It stays null
     * for instances built any other way, and the tracking-identifier check in
     * monitoringSessionUserAcknowledgesUserWithMessage posts to it.
     */
    EventBus eventBus;

    /**
     * Converts the payload of site arrival information into an array containing
     * user location update objects
     *
     * @param siteArrivalInformation
     *            SiteArrivalInformation object holding the open trips and estimates returned by the server
     * @return List
     *            List of CSUserStatusUpdate objects formed from estimates and arrivals information obtained from the
     *            API response
     */
    static List<CSUserStatusUpdate> prepareUserLocationObjectFromTrips(SiteArrivalInformation siteArrivalInformation) {
        // Estimates are indexed by tracking identifier. If two estimates share an identifier, the
        // later one wins.
        Map<String, Estimate> eTAMapForUser = new HashMap<String, Estimate>();

        if (siteArrivalInformation.getEstimates() != null) {
            for (Estimate etaForUser : siteArrivalInformation.getEstimates()) {
                eTAMapForUser.put(etaForUser.getTrackingIdentifier(), etaForUser);
            }
        }

        // Set once any matched user is APPROACHING, ARRIVED or INITIATED_ARRIVED. It picks the
        // alarm interval after the loop.
        boolean hasUserWithETALessThanSpecifiedTime = false;
        List<CSUserStatusUpdate> userLocationObjects = new ArrayList<CSUserStatusUpdate>();

        // With null open trips the result is empty and the alarm interval is left unchanged. A
        // non-null empty list still resets it to 15.
        if (siteArrivalInformation.getOpenTrips() != null) {

            for (OpenTrip openTrip : siteArrivalInformation.getOpenTrips()) {
                CSUserStatusUpdate userLocation = new CSUserStatusUpdate();

                userLocation.setTrackingIdentifier(openTrip.getTrackingIdentifier());
                userLocation.setTripsInfo(openTrip.getTrips());
                // Requires CSMonitoringSession.getImpl() to be non-null, so a monitoring session
                // must exist before server data is converted.
                userLocation.setEventBus(CSMonitoringSession.getImpl().getEventBus());
                userLocation.setCustomerInfo(openTrip.getCustomerInfo());

                // Open trips without an estimate are still returned, with null location and the
                // default status, motion, distance and eta.
                if (eTAMapForUser.containsKey(openTrip.getTrackingIdentifier())) {
                    Estimate estimate = eTAMapForUser.get(openTrip.getTrackingIdentifier());
                    userLocation.setDistance(estimate.getDistanceFromSiteInMeters());
                    userLocation.setLastUpdateTimeStamp(estimate.getLastUpdateTimeStamp());
                    userLocation.setLocation(estimate.getLocation());
                    userLocation.setMonitoringSessionUserAcknowledegedTimeStamp(estimate.getMonitoringSessionUserAcknowledgedTimestamp());
                    userLocation.setSiteCsin(estimate.getSiteId());
                    userLocation.setUserStatus(estimate.getUserStatus());

                    //Set the time the customer needs to wait depending their status
                    if (!hasUserWithETALessThanSpecifiedTime && (userLocation.getUserStatus() == CSUserStatus.APPROACHING ||
                            userLocation.getUserStatus() == CSUserStatus.ARRIVED || userLocation.getUserStatus() == CSUserStatus.INITIATED_ARRIVED)) {
                        hasUserWithETALessThanSpecifiedTime = true;
                    }

                    userLocation.setEstimatedTimeOfArrivalInSeconds(estimate.getEstimatedTimeOfArrivalInSeconds());
                    userLocation.setHasMonitoringSessionUserAcknowledgedRequest(estimate.hasAcknowledgedRequest());
                    userLocation.setMonitoringSessionTrackingIdentifier(estimate.getMonitoringSessionUserTrackingIdentifier());
                    userLocation.setAcknowledgedToken(estimate.getAcknowledgedToken());
                    userLocation.setArrivalZone(estimate.getZone());
                    userLocation.setZoneFirstDetectedAtTimeStamp(estimate.getZoneFirstDetectedAt());
                    userLocation.setZoneLastDetectedAtTimeStamp(estimate.getZoneLastDetectedAt());
                    userLocation.setTransportMode(estimate.getTransportMode());
                }

                userLocationObjects.add(userLocation);

            }

            // Use the shorter alarm interval when any user is approaching or has arrived.
            int monitoringInterval = hasUserWithETALessThanSpecifiedTime ? 5 : 15;
            // For example, one ARRIVED user among twenty gives 5. A list where every user is still
            // in another status gives 15.
            CSMonitoringSession.getImpl().setAlarmInterval(monitoringInterval);
        }
        return userLocationObjects;
    }

    /**
     * Converts the payload of site arrival information into an array containing
     * user location update objects
     *
     * @param siteArrivalInformation
     *            SiteArrivalInformation object holding the open trips and estimates returned by the server
     * @return List
     *            List of CSUserStatusUpdate objects, one per estimate
     *
     * @hide
     */
    static List<CSUserStatusUpdate> prepareUserLocationObjectFromEstimates(SiteArrivalInformation siteArrivalInformation) {

        // Open trips are indexed by tracking identifier. For duplicate identifiers, the later trip
        // wins.
        Map<String, OpenTrip> eToIMapForUser = new HashMap<String, OpenTrip>();
        List<OpenTrip> openTrips = siteArrivalInformation.getOpenTrips();
        if (openTrips != null) {
            for (OpenTrip openTrip : openTrips) {
                eToIMapForUser.put(openTrip.getTrackingIdentifier(), openTrip);
            }
        }

        boolean hasUserWithETALessThanSpecifiedTime = false;
        List<Estimate> estimates = siteArrivalInformation.getEstimates();
        List<CSUserStatusUpdate> userLocationObjects = new ArrayList<CSUserStatusUpdate>();
        // Unlike the trips-based variant, here every estimate yields an entry. Estimates with no
        // matching open trip get null trips info and customer info. Null estimates return an empty
        // list and leave the alarm interval unchanged.
        if (estimates != null) {
            for (Estimate estimate : estimates) {

                CSUserStatusUpdate userLocation = new CSUserStatusUpdate();
                userLocation.setTrackingIdentifier(estimate.getTrackingIdentifier());
                userLocation.setDistance(estimate.getDistanceFromSiteInMeters());
                userLocation.setLastUpdateTimeStamp(estimate.getLastUpdateTimeStamp());
                userLocation.setLocation(estimate.getLocation());
                userLocation.setMonitoringSessionUserAcknowledegedTimeStamp(estimate.getMonitoringSessionUserAcknowledgedTimestamp());
                userLocation.setSiteCsin(estimate.getSiteId());
                userLocation.setUserStatus(estimate.getUserStatus());

                //Set the time the customer needs to wait depending their status
                if (!hasUserWithETALessThanSpecifiedTime && (userLocation.getUserStatus() == CSUserStatus.APPROACHING ||
                        userLocation.getUserStatus() == CSUserStatus.ARRIVED || userLocation.getUserStatus() == CSUserStatus.INITIATED_ARRIVED)) {
                    hasUserWithETALessThanSpecifiedTime = true;
                }

                userLocation.setEstimatedTimeOfArrivalInSeconds(estimate.getEstimatedTimeOfArrivalInSeconds());
                userLocation.setHasMonitoringSessionUserAcknowledgedRequest(estimate.hasAcknowledgedRequest());
                userLocation.setMonitoringSessionTrackingIdentifier(estimate.getMonitoringSessionUserTrackingIdentifier());
                userLocation.setAcknowledgedToken(estimate.getAcknowledgedToken());
                userLocation.setEventBus(CSMonitoringSession.getImpl().getEventBus());
                userLocation.setArrivalZone(estimate.getZone());
                userLocation.setZoneFirstDetectedAtTimeStamp(estimate.getZoneFirstDetectedAt());
                userLocation.setZoneLastDetectedAtTimeStamp(estimate.getZoneLastDetectedAt());
                userLocation.setTransportMode(estimate.getTransportMode());

                if (eToIMapForUser.containsKey(estimate.getTrackingIdentifier())) {
                    OpenTrip openTrip = eToIMapForUser.get(estimate.getTrackingIdentifier());
                    userLocation.setTripsInfo(openTrip.getTrips());
                    userLocation.setCustomerInfo(openTrip.getCustomerInfo());
                }
                userLocationObjects.add(userLocation);
            }

            // Use the shorter alarm interval when any user is approaching or has arrived.
            int monitoringInterval = hasUserWithETALessThanSpecifiedTime ? 5 : 15;
            CSMonitoringSession.getImpl().setAlarmInterval(monitoringInterval);
        }
        return userLocationObjects;
    }

    /**
     * Token received from the server specifying that monitoring session user has acknowledged this
     * user status update request.
     *
     * @return
     *          The string value representing the acknowledgement token.
     */
    String getAcknowledgedToken() {
        return acknowledgedToken;
    }

    /**
     *
     * @return String zone of the site
     */
    public String getArrivalZone() {
        return zone;
    }

    /**
     * @return
     *      Distance in metres between the user and the site to which the user status update pertains to
     */
    public int getDistanceFromSiteInMeters() {
        return distance;
    }

    /**
     * @return
     *          The time in seconds to reach the site linked to this CSUserStatusUpdate
     *          instance.
     */
    public float getEstimatedTimeOfArrivalInSeconds() {
        return eta;
    }

    /**
     * @return
     *          A <code>java.lang.String</code> specifying time in UTC of the user's last location
     *          update.
     */
    public String getLastUpdateTimeStamp() {
        return lastUpdateTimeStamp;
    }

    /**
     * @return
     *          A {@link android.location.Location} object indicating the user's latest location.
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Timestamp of Monitoring session user's acknowledgement for this users' status update request.
     *
     * @return
     *          A {@link java.lang.String String} specifying the timestamp of Monitoring session
     *          user's acknowledgement for this users' status update request.
     */
    public String getMonitoringSessionUserAcknowledgedTimestamp() {

        return monitoringSessionUserAcknowledegedTimeStamp;
    }

    /**
     * The tracking identifier of Monitoring Session user which is used to send the response to
     * server.
     *
     * @return
     *          A string value representing a tracking identifier of Monitoring Session user
     *          which is used to send the response to server.
     */
    public String getMonitoringSessionUserTrackingIdentifier() {
        return monitoringSessionTrackingIdentifier;
    }

    /**
     * @return
     *          A {@link java.lang.String} representing valid tracking identifier of the user
     *          who owns the locations being reported by the current object.
     */
    public String getTrackingIdentifier() {
        return trackingIdentifier;
    }

    /**
     * This function returns the currently detected transport mode.
     *
     * @return currently detected transport mode
     */
    public CSMotionActivity getTransportMode() {
        return motionActivity;
    }

    /**
     * @return
     *          A {@link java.util.List} containing information about trips in which user has
     *          scheduled/has drop off/pick up or which ever the state of trip might be.
     */
    public List<CSTripInfo> getTripsInfo() {
        return tripsInfo;
    }

    /**
     * @return
     *          user's details such as email, phone number, first/lastname
     */
    public CSUserInfo getUserInfo() {
        return customerInfo;
    }

    /**
     * @return
     *          A {@link CSUserStatus} representing the status of the user.
     */
    public CSUserStatus getUserStatus() {
        return userStatus;
    }

    /**
     *
     * @return DateTime when zone was initially detected or null
     */
    public DateTime getZoneFirstDetectedAtTimeStamp() {
        return zoneFirstDetectedAtTimeStamp;
    }

    /**
     *
     * @return DateTime when zone was last detected or null
     */
    public DateTime getZoneLastDetectedAtTimeStamp() {
        return zoneLastDetectedAtTimeStamp;
    }

    /**
     * Property that denotes if monitoring session user has acknowledged this user.
     *
     * @return
     *          True if monitoring session user has acknowledged this user; False otherwise.
     */
    public boolean hasAcknowledgedUser() {
        return hasAcknowledgedUser;
    }

    /**
     * Acknowledges a request emanating from a user on behalf of the monitoring session user
     * and sends the response to the server.
     *
     * @param response
     *      monitoring session user's reply to the request
     */

    public void monitoringSessionUserAcknowledgesUserWithMessage(String response) {
        String trackingIdentifier = getTrackingIdentifier();
        // A null identifier passes this check; only identifiers over TRACKING_ID_MAX_LENGTH are
        // refused.
        if(trackingIdentifier != null && trackingIdentifier.length() > CSSession.TRACKING_ID_MAX_LENGTH) {
            Log.i(TAG, String.format("Length of tracking id: %d is greater than allowed max length: %d, hence, returning", trackingIdentifier.length(), CSSession.TRACKING_ID_MAX_LENGTH));
            // The failure goes to the bus set by the prepare methods. No request is made.
            eventBus.sendNext(new Event<Object>(Path.USER, Type.ACK_LOCATION_UPDATE, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }
        ArrayList<CustomerArrivalAck> customerArrivalAckList = new ArrayList<CustomerArrivalAck>();
        // The ack pairs the acknowledgement token with the status string of the current user
        // status and the monitoring user's reply.
        customerArrivalAckList.add(new CustomerArrivalAck(getAcknowledgedToken(), getUserStatus().status, response));

        // Only package name, tracking identifier, subscription and the ack list are filled; every
        // other ADData field is null.
        ADData adData = new ADData(CSMonitoringSession.getImpl().getAppPackageName(), getTrackingIdentifier(), null, CSMonitoringSession.getImpl().getSubscription(), null, null, null, null, null, null, null, customerArrivalAckList, null, null);

        LocationApi.getClient().refresh(CSMonitoringSession.getImpl().adApiVersion, adData, CSMonitoringSession.getImpl().getSiteId(), new Callback<SiteArrivalInformation>() {

            @Override
            public void success(SiteArrivalInformation defaultResponse, Response response) {

                // Listeners are notified the same way on success and on failure. The error itself
                // is only printed, not passed on.
                CSMonitoringSession.getImpl().sendEventACKUpdateToListeners();
            }

            // called in case of an exception
            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();

                CSMonitoringSession.getImpl().sendEventACKUpdateToListeners();
            }
        });

    }

    void setAcknowledgedToken(String acknowledgedToken) {
        this.acknowledgedToken = acknowledgedToken;
    }

    void setArrivalZone(String zone) {
        this.zone = zone;
    }

    void setCustomerInfo(CSUserInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    void setDistance(int distance) {
        this.distance = distance;
    }

    void setEstimatedTimeOfArrivalInSeconds(float eta) {
        this.eta = eta;
    }

    void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    void setHasMonitoringSessionUserAcknowledgedRequest(boolean hasAcknowledgedUser) {
        this.hasAcknowledgedUser = hasAcknowledgedUser;
    }

    void setLastUpdateTimeStamp(String lastUpdateTimeStamp) {
        this.lastUpdateTimeStamp = lastUpdateTimeStamp;
    }

    void setLocation(Location location) {
        this.location = location;
    }

    void setMonitoringSessionTrackingIdentifier(String monitoringSessionTrackingIdentifier) {
        this.monitoringSessionTrackingIdentifier = monitoringSessionTrackingIdentifier;
    }

    void setMonitoringSessionUserAcknowledegedTimeStamp(String monitoringSessionUserAcknowledegedTimeStamp) {
        this.monitoringSessionUserAcknowledegedTimeStamp = monitoringSessionUserAcknowledegedTimeStamp;
    }

    void setSiteCsin(String siteCsin) {
        this.siteCsin = siteCsin;
    }

    void setTrackingIdentifier(String trackingIdentifier) {
        this.trackingIdentifier = trackingIdentifier;
    }

    void setTransportMode(CSMotionActivity transportMode) {
        this.motionActivity = transportMode;
    }

    void setTripsInfo(List<CSTripInfo> tripsInfo) {
        this.tripsInfo = tripsInfo;
    }

    void setUserStatus(CSUserStatus userStatus) {
        this.userStatus = userStatus;
    }

    void setZoneFirstDetectedAtTimeStamp(String zoneFirstDetectedAtTimeStamp) {
        // Null or empty strings are stored as null without parsing, so the getter returns null in
        // that case.
        this.zoneFirstDetectedAtTimeStamp = zoneFirstDetectedAtTimeStamp != null && !zoneFirstDetectedAtTimeStamp.isEmpty() ? TimeFormatter.parseDateTime(zoneFirstDetectedAtTimeStamp) : null;
    }

    void setZoneLastDetectedAtTimeStamp(String zoneLastDetectedAtTimeStamp) {
        // Same rule as the first-detected timestamp: null or empty input gives null.
        this.zoneLastDetectedAtTimeStamp = zoneLastDetectedAtTimeStamp != null && !zoneLastDetectedAtTimeStamp.isEmpty() ? TimeFormatter.parseDateTime(zoneLastDetectedAtTimeStamp) : null;
    }

}
