package com.elvetro.sdk;

import android.app.Notification;
import android.content.Context;
import android.location.Location;

import com.elvetro.sdk.config.CSEnvironment;
import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;
import com.elvetro.sdk.model.CSUserInfo;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * A singleton class devoted to enable applications use the Mobile SDK to track user arrival to
 * registered sites.
 * <p/>
 * Applications should obtain an instance of the Mobile SDK to start using the Elvetro Ecosystem
 * via <a href="#getInstance()">getInstance()</a> method. Calls to other methods in the Mobile SDK
 * require obtaining such an instance
 * <p/>
 */

public abstract class CSUserSession extends CSSession {

    /**
     * This is the single shared instance. It is null until init runs, and every init call replaces
     * it.
     */
    protected static CSUserSessionImpl mobileSessionInstance ;

    protected CSUserSession(Context context, ElvetroBasicCredentialProvider remoteCredentialProvider) {
        // Runs the shared CSSession setup: config and LocationApi initialisation, a new event bus,
        // an empty event buffer, and API versions chosen by credential type.
        super(context, remoteCredentialProvider);
    }

    /**
     * @hide
     */
    static CSUserSessionImpl getImpl(){
        // Returns the same object as getInstance, but typed as the implementation for in-package
        // callers. It is null before init.
        return mobileSessionInstance;
    }

    /**
     * Returns an instance of the {@link CSUserSession} that shall be used for communicating with
     * Elvetro servers for configuration and state changes.
     *
     * @return
     *         An instance of {@link CSUserSession}, or null if {@link #init} has not been called.
     */
    public static CSUserSession getInstance() {
        // Returns null until init has been called, so callers must check before use.
        return mobileSessionInstance;
    }

    /**
     * Initializes the Mobile SDK.
     * <p/>
     * To ensure correct behavior of {@link CSUserSession},
     * <tt>context</tt> and <tt>remoteCredentialProvider</tt>
     * are necessary. These arguments are used by Mobile SDK to create a config object for all
     * requests to the Elvetro SDK.
     *
     * @param context
     *          An object of android.content.Context for which the request is being made
     * @param remoteCredentialProvider
     *          A {@link ElvetroBasicCredentialProvider} which authenticates the SDK to use the Elvetro API.
     */
    public static void init(Context context, ElvetroBasicCredentialProvider remoteCredentialProvider){
        // Each call builds a new instance and so re-runs the whole CSSession setup. Events
        // buffered in the previous instance are not carried over, and neither is its event bus;
        // its subscribers stop receiving events from the new instance.
        CSUserSession.mobileSessionInstance =new CSUserSessionImpl(context, remoteCredentialProvider);
    }

    /**
     *  Adds a listener that is notified whenever the user state changes.
     *  A <strong>strong</strong> reference to the listener is held by the CSUserSession until your app
     *  removes it using {@link #removeAllEventListeners()} or {@link #removeEventListener(CSSessionStateEventListener)}.
     *  Hence, it is <strong>highly vital</strong> that you use the {@link #removeAllEventListeners} or {@link
     *  #removeEventListener(CSSessionStateEventListener)} API when the user location update listener is no longer needed.
     *  <p>Events are broadcasted when
     *    <ul>
     *    <li>User completes submitted trip .</li>
     *    <li>User cancels stop request from server .</li>
     *    <li>User cancels trip from server .</li>
     *    <li>Trip is finalized .</li>
     *    </ul>
     *  </p>
     *  @param csSessionStateEventListener
     *            An instance of {@link CSSessionStateEventListener} listener to receive trip cancellation and stop cancellation server responses
     */
    public abstract void addEventListener(CSSessionStateEventListener csSessionStateEventListener);


    /**
     * Adds a listener that is notified of state changes.
     *
     * @param listener Listener to be added.
     */
    public abstract void addStateChangeListener(StateChangeListener listener);

    /**
     * Cancels all the ongoing trips.
     */
    public abstract void cancelAllTrips();

    /**
     * Cancels ongoing mock trip.
     */
    public abstract void cancelMockTrip();

    /**
     * Cancels the trip identified by site identifier and tracking identifier.
     */
    public abstract void cancelTripToSiteWithIdentifier(String siteIdentifier, String trackingIdentifier);

    /**
     * Completes all the ongoing trips.
     */
    public abstract void completeAllTrips();

    /**
     * Completes the trip identified by site identifier and tracking identifier.
     */
    public abstract void completeTripToSiteWithIdentifier(String siteIdentifier, String trackingIdentifier);

    /**
     * Ids of all sites that have arrivals but their trips have not yet been completed/cancelled by host application
     *
     * @return
     *         The identifiers of sites for which the user has arrived and those trips have not been cancelled/completed
     */
    public abstract Set<String> getArrivedSites();

    /**
     * @return The user's current location.
     */
    public abstract Location getCurrentLocation();

    /**
     * @return The {@link CSEnvironment} environment which the SDK is talking to.
     */
    public abstract CSEnvironment getEnvironment();

    /**
     * Get estimated time of arrival for a user going from <tt>location</tt> to site with identifier <tt>siteIdentifier</tt>
     * using transportation mode <tt>transportMode</tt>. Once the response is obtained,
     * if {@link StateChangeListener} has been added using {@link #addStateChangeListener(StateChangeListener)} make
     * a call to {@link StateChangeListener#onETAFromHereToSiteWithIdentifier(String, Location, CSTransportationMode, double, RuntimeException)}
     * with corresponding ETA or error as obtained from ETAApi.
     */
    public abstract void getEtaToSiteWithIdentifier(String siteIdentifier, Location location, CSTransportationMode transportMode);

    /**
     * @return
     *          Identifiers of all the sites to which this monitoring session user's arrival notification has been sent.
     *          If there are no such sites (or no user has arrived at any sites), the set is empty.
     */

    public abstract Set<String> getSitesToNotifyMonitoringSessionUserOfArrival();

    /**
     * Returns the latest state for the session.
     *
     * @return
     *          The latest state for the session.
     */
    public abstract CSSessionState getState();

    /**
     * @return The set of all tracked sites.
     */
    public abstract Set<CSSite> getTrackedSites();


    /**
     * @return
     *          The identifier that will be used to identify this user.
     */
    public abstract String getTrackingIdentifier();

    /**
     * Handles a push notification received by the device
     *
     * @param remoteMessage Object representing the push message received.
     *
     * @return
     *          {@code true} if a push notification received is a Elvetro push notification; {@code false} otherwise
     */
    public abstract boolean handlePushNotification(RemoteMessage remoteMessage);

    /**
     * @return {@code true} if tracking has started; {@code false} otherwise.
     */
    public abstract boolean isTracking();


    /**
     * Logs an entry with the given parameters to our servers.
     *
     * @param category
     *          The category for the entry
     * @param action
     *          The action for the entry
     * @param label
     *          The label for the entry
     * @param value
     *          The value for the entry
     */
    public abstract void logServerEvent(String category, String action, String label, String value);


    /**
     * Sends a notification to monitoring session user to notify about user arrival at their site.
     * If the notification cannot be sent, {@link StateChangeListener#onArrivalNotificationSentAtSiteForTokenIds(String, Set, RuntimeException)}
     * is notified with corresponding error.
     */
    public abstract void notifyMonitoringSessionUserOfArrivalAtSite(CSSite site);

    /**
     * For the user, tries to notify arrival to monitoring session user of the arrival to the site referenced by <tt>csSite</tt> for tokens <tt>trackingTokens</tt>.
     * Once a response is sent by the server, if {@link StateChangeListener} has been added using
     * {@link #addStateChangeListener(StateChangeListener)}, the callback
     * {@link StateChangeListener#onArrivalNotificationSentAtSiteForTokenIds(String, Set, RuntimeException)}
     * is invoked with requested trip token ids and corresponding error if the request was not a success.
     */
    public abstract void notifyMonitoringSessionUserOfArrivalAtSiteForTrackTokens(CSSite csSite, Set<String> trackingTokens);

    /**
     * Registers a tracking identifier and starts tracking user with such an identifier.
     * <p/>
     * All new analytics data will be associated with the new tracking identifier from
     * the point when the tracking identifier is set until it's changed.
     * <p/>
     * Once a response is sent by the server, user needs to be responsible handling the callbacks
     * {@link StateChangeListener#onTrackingIdentifierRegistered(String, RuntimeException)}
     * if {@link StateChangeListener} has been added using {@link #addStateChangeListener(StateChangeListener)}
     *
     * @param identifier
     *          {@link java.lang.String String} of user's valid tracking identifier. (Tracking identifier is assigned by
     *          application using SDK).
     */
    public abstract void registerTrackingIdentifier(String identifier);

    /**
     * Removes all listeners that get notified when user status changes.
     */
    public abstract void removeAllEventListeners();

    /**
     * Removes all state change listeners.
     */
    public abstract void removeAllStateChangeListeners();

    /**
     * Removes a listener that gets notified when trip state changes.
     *
     * @param listener Listener that has to be removed.
     */
    public abstract void removeEventListener(CSSessionStateEventListener listener);

    /**
     * Removes a state change listener.
     *
     * @see #addStateChangeListener(StateChangeListener)
     */
    public abstract void removeStateChangeListener(StateChangeListener listener);

    /**
     * Allow application to use custom icon and text for foreground service.
     * Use this API to set a transient notification for foreground service
     *
     * @param notification An object of android.app.Notification
     */
    public abstract void setNotificationForForegroundService(Notification notification);

    /**
     * Allow application to use custom icon and text for foreground service.
     * Use this API to set a transient notification for foreground service
     * Optionally, use <tt>interval</tt> parameter to set interval between location updates.
     *
     * @param notification An object of android.app.Notification
     *
     * @param interval Scheduling interval in minutes that decides the interval between location
     *                    updates.
     */
    public abstract void setNotificationForForegroundService(Notification notification, Minutes interval);

    /**
     * @return the notification set for the foreground service, or null if none was set.
     */
    public abstract Notification getNotificationForForegroundServiceIcon();


    /**
     * Sets information about the user like email, firstname, lastname and phone number.
     *
     * @param userInfo Instance of a CSUserInfo object
     */
    @Override
    public abstract void setUserInfo(CSUserInfo userInfo);

    /**
     * Starts a trip to the site with CSIN <tt>siteIdentifier</tt> using <tt>trackingIdentifier</tt> to uniquely identify the trip.
     * The result is sent to {@link StateChangeListener#onTripToSiteWithIdentifier(String, String, boolean, RuntimeException)}
     * once the request was served.
     */
    public abstract void startTripToSiteWithIdentifier(String siteIdentifier, String trackingIdentifier);

    /**
     * Starts a trip to the site with CSIN <tt>siteIdentifier</tt> using <tt>trackingToken</tt> to uniquely identify the trip.
     * The result is sent to {@link StateChangeListener#onTripToSiteWithIdentifier(String, String, boolean, RuntimeException)}
     * once the request was served.
     */
    public abstract void startTripToSiteWithIdentifier(String siteIdentifier , String trackingToken, String pickupType);

    /**
     * Variant of startTripToSiteWithIdentifier that also carries a pickup window bounded by
     * stopWindowStart and stopWindowEnd.
     */
    public abstract void startTripToSiteWithIdentifierAndETA(String siteIdentifier , String trackingToken,
                                                             DateTime stopWindowStart, DateTime stopWindowEnd);
    /**
     * Same as the variant above, with a pickupType added.
     */
    public abstract void startTripToSiteWithIdentifierAndETA(String siteIdentifier , String trackingToken,
                                                             DateTime stopWindowStart, DateTime stopWindowEnd, String pickupType );

    /**
     * Start tracking user with a mock location's updates. To cancel mock location's updates, make a call to
     * {@link #cancelMockTrip()}.
     */
    public abstract void startMockTripToSiteWithIdentifier(String siteIdentifier , LatLng mockLocation );

    /**
     * Remove any tracking identifier and stop tracking user.
     * <p>All new analytics data from this point onwards won't be associated with a tracking identifier.
     *</p>
     * Once a response is sent by the server, if {@link StateChangeListener} has been added using
     * {@link #addStateChangeListener(StateChangeListener)}, the callback is notified using
     * {@link StateChangeListener#onTrackingIdentifierUnregistered(RuntimeException)} with the error if the request was not a success.
     */
    public abstract void unregisterTrackingIdentifier();

}
