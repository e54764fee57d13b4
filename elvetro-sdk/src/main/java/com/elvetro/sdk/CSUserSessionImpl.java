/*
 * Implements the SDK's user session. It holds the tracking identifier, user info, subscription and
 * tracked-site state, and turns trip commands into location API calls. Each trip method builds an
 * ADData request and sends it through LocationApi.getClient(); on success it passes the returned
 * TrackingInfo to setTrackingInfo. That method decides whether the foreground service runs,
 * persists the open-trips flag, and rebuilds the site sets whose changes go out as events on
 * mEventBus. Session transitions go through onEvent, which tells the event listeners and then
 * moves mState, telling state listeners when it changes. Most request failures with status 401 go
 * through invalidateSession, and several values persist in a private preferences file so they
 * survive restarts.
 */
package com.elvetro.sdk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.elvetro.sdk.config.CSEnvironment;
import com.elvetro.sdk.config.ElvetroConfig;
import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.model.CSUserInfo;
import com.elvetro.sdk.model.ETA;
import com.elvetro.sdk.model.PickupWindow;
import com.elvetro.sdk.util.ErrorUtils;
import com.elvetro.sdk.util.RegistrationStore;
import com.elvetro.sdk.util.SdkLogger;
import com.elvetro.sdk.util.StringUtils2;
import com.elvetro.sdk.util.TimeFormatter;
import com.elvetro.sdk.workers.ForegroundServiceWorker;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Session object reachable through CSUserSession.mobileSessionInstance, as getContext shows.
 * Results of its asynchronous requests come back through Retrofit callbacks that change the same
 * fields the public methods read.
 */
class CSUserSessionImpl extends CSUserSession {
    /**
     * Name of the private SharedPreferences file that holds the app version, registration id,
     * tracking id, open-trips flag, SMS number, cookies and foreground-service delay.
     */
    public static final String PREFERENCE_NAME = "prefs";
    private static final String TAG = "CSUserSession";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_HAS_OPEN_TRIPS = "has_open_trips";
    public static final String EXTRA_GEO_FENCE = "com.elvetro.EXTRA_GEO_FENCE";
    public static final String EXTRA_BLE = "com.elvetro.EXTRA_BLE";
    public static final String EXTRA_FETCH_TRACKING_LOCS = "com.elvetro.EXTRA_TRACKING_LOCS";
    public static final String SEND_LATEST_LOCATION_REPORT = "com.elvetro.SEND_LATEST_LOCATION_REPORT";
    /**
     * Preference key for the foreground-service start delay in milliseconds.
     * startTripToSiteWithIdentifierAndETA writes it and startForegroundService reads it, where
     * zero or less means start at once.
     */
    private static final String DELAY_TIME = "delay_time";
    /**
     * Status checked in each request failure path; most trip calls invalidate the session on it
     * instead of reporting a plain trip failure.
     */
    private static final int HTTP_UNAUTHORIZED_CODE = 401;

    private static final boolean logCatLoggingEnabled = false;

    /**
     * Set true by registerTrackingIdentifier and false by invalidateSession;
     * startTripToSiteWithIdentifierAndETA refuses to start a trip while it is false. It is not
     * persisted, so a new instance starts unvalidated.
     */
    private boolean mIsValidated;
    private boolean registerationRequestInFlight;
    private String mAppPackageName;
    private String mDeviceId;
    private int mAppVersion;
    private int mAuthVersion = 1;
    private String mTrackingIdentifier;
    /**
     * Current node of the session state machine; only onEvent moves it, through
     * CSSessionState.onEvent, and stateChange then informs the state listeners.
     */
    private CSSessionState mState = CSSessionState.Unknown;
    /**
     * Cached result of getSubscription. It is set back to null when its inputs change (push token,
     * SMS number) or after unregistering, so the next call rebuilds it.
     */
    private Subscription mSubscription = null;
    private TrackingInfo mTrackingInfo = null;
    private CSUserInfo mUserInfo = null;
    private Location mLocation;
    /**
     * All four sets are replaced together by setTrackedSites on each TrackingInfo. mTrackedSites
     * stays null when the TrackingInfo has no trackingLocs, while the other three become empty
     * sets.
     */
    private Set<CSSite> mTrackedSites = null;
    private Set<CSSite> mArrivedSites = null;
    private Set<CSSite> mApproachingSites = null;
    private Set<CSSite> mSitesToNotifyMonitoringSessionUser = null;
    /**
     * Last site ids for which approaching and arrived events were sent. They stop repeat events
     * while a site keeps the same status across updates, and they are cleared when no site has
     * that status or no trips remain.
     */
    private String mLastApproachingSiteId = null;
    private String mLastArrivedSiteId = null;
    private String mSmsPhoneNo;
    /**
     * Mirrors the has_open_trips preference; setTrackingInfo writes both, but hasOpenTrips reads
     * the preference, not this field.
     */
    private boolean mHasOpenTrips = false;

    private Notification mNotificationForForegroundService;

    private final SharedPreferences mPreferences;
    private List<StateChangeListener> mStateChangeListeners;
    private List<CSSessionStateEventListener> mCSSessionStateEventListeners;
    private final String KEY_COOKIES = "elvetro-cookies";

    /**
     * Lead time before a pickup's begin time at which the foreground service should start.
     * setNotificationForForegroundService sets it, a trip start with a begin time defaults it to
     * 60 minutes, and a trip start without one or running out of trips clears it.
     */
    private Minutes minBeforePickupTime = null;
    private Context mContext;

    /**
     * Returns the application context of the current session instance, or null while
     * CSUserSession.mobileSessionInstance is unset.
     */
    public static Context getContext() {
        CSUserSessionImpl session = CSUserSession.mobileSessionInstance;
        if (session != null) {
            return session.mContext;
        }
        return null;
    }

    CSUserSessionImpl(Context context, ElvetroBasicCredentialProvider provider) {
        super(context, provider);
        // Holding the application context instead of the passed one keeps this long-lived object
        // from being tied to an Activity's lifetime.
        mContext = context.getApplicationContext();
        // ANDROID_ID serves as the device id in subscriptions and traces.
        mDeviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        mPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The registration store gets the preference file first so the saved FCM token can be
        // restored into it; the store is initialised again with the context at the end of the
        // constructor.
        RegistrationStore.init(mPreferences);
        RegistrationStore.setRegistrationId(mPreferences.getString(KEY_REGISTRATION_ID, null));
        // Defaults are app version 0 and no open trips when the keys were never written.
        mAppVersion = mPreferences.getInt(KEY_APP_VERSION, 0);
        mStateChangeListeners = new ArrayList<>();
        mCSSessionStateEventListeners = new ArrayList<>();
        mHasOpenTrips = mPreferences.getBoolean(KEY_HAS_OPEN_TRIPS, false);
        Log.i(TAG, String.format("Android Elvetro SDK %s", CSSession.getSDKVersion()));
        mAppPackageName = mContext.getPackageName();
        RegistrationStore.init(mContext);
    }

    /**
     * Builds a fresh, uncached subscription the same way getSubscription does, but with last
     * argument "false". unregisterTrackingIdentifier sends it to take this device off the tracking
     * id.
     */
    private Subscription getUnsubscribeSubscription() {
        String fcmToken = RegistrationStore.getRegistrationId();

        // An empty or missing FCM token is replaced by a fixed constant string, so this
        // subscription field is never empty.
        if (TextUtils.isEmpty(fcmToken)) {
            fcmToken = "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff";
        }

        String sms = mSmsPhoneNo;
        // The in-memory SMS number wins. The persisted one is used only when the field is empty,
        // for example after a restart before setUserInfo runs.
        if (TextUtils.isEmpty(sms)) {
            sms = mPreferences.getString("sms_phone_no", null);
        }

        return new Subscription(mAppPackageName, getDeviceId(), fcmToken, sms, "false");
    }

    /**
     * Reports whether device location is switched on at all, not whether this app holds the
     * location permission.
     */
    private boolean isLocationEnabled() {
        boolean isEnabled;
        // From KitKat on, the LOCATION_MODE setting is read and a missing setting counts as off.
        // Older releases count location as on when any provider is listed as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                isEnabled = Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                isEnabled = false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isEnabled = !TextUtils.isEmpty(locationProviders);
        }

        return isEnabled;
    }

    /**
     * Clears the tracking id and user info, writing the null id to preferences, then clears and
     * persists the SMS number. It stops location watching only when ErrorUtils.isEnabled() is
     * true.
     */
    final void performCleanup() {
        mTrackingIdentifier = null;
        mUserInfo = null;
        persistPreferences();
        mSmsPhoneNo = null;
        persistPhoneNumber();
        if (ErrorUtils.isEnabled()) {
            LocationWatcher.getInstance().stopWatching();
        }
    }

    private void persistAreThereOpenTrips() {
        mPreferences.edit().putBoolean(KEY_HAS_OPEN_TRIPS, mHasOpenTrips).apply();
    }

    private void persistPhoneNumber() {
        mPreferences.edit().putString("sms_phone_no", mSmsPhoneNo).apply();
    }

    /**
     * Writes app version, tracking id and open-trips flag in one edit; a null tracking id removes
     * the stored value, which getTrackingIdentifier then treats as missing.
     */
    private void persistPreferences() {
        mPreferences.edit()
                .putInt(KEY_APP_VERSION, mAppVersion)
                .putString(mContext.getString(R.string.KEY_TRACKING_ID), mTrackingIdentifier)
                .putBoolean(KEY_HAS_OPEN_TRIPS, mHasOpenTrips)
                .apply();
    }

    /**
     * Turns a TrackingInfo into the four site sets and fires site events. Estimates are first
     * indexed by site id, then each valid tracking location becomes a CSSite carrying its
     * estimate's status, distance and ETA. Flexible destinations also become sites, but they only
     * feed the notify and arrived sets, never mTrackedSites or the approaching set.
     */
    private void setTrackedSites(final TrackingInfo trackingInfo) {
        Set<CSSite> trackedSites = null;
        final Set<CSSite> arrivedSites = new HashSet<>();
        final Set<CSSite> approachingSites = new HashSet<>();
        final Set<CSSite> sitesToNotify = new HashSet<>();
        final Map<String, Estimate> siteIdentifierToEstimate = new HashMap<>();

        // Estimates are indexed by site id; if two estimates share an id, the later one wins.
        if (trackingInfo != null && trackingInfo.estimates != null) {
            for (final Estimate estimate : trackingInfo.estimates) {
                siteIdentifierToEstimate.put(estimate.getSiteId(), estimate);
            }
        }

        if (trackingInfo != null && trackingInfo.trackingLocs != null) {
            trackedSites = new HashSet<>();
            for (final TrackingLocation trackingLocation : trackingInfo.trackingLocs) {
                // Locations flagged invalid are dropped entirely, so they appear in no set and
                // fire no event.
                if(!trackingLocation.valid)
                    continue;
                final CSSite csSite = new CSSite(trackingLocation.csin, trackingLocation.trackTokens);
                final Estimate estimate;
                // A site with no identifier gets no estimate and keeps whatever status CSSite
                // starts with.
                if (csSite.getSiteIdentifier() == null) {
                    estimate = null;
                } else {
                    estimate = siteIdentifierToEstimate.get(csSite.getSiteIdentifier());
                }
                if (estimate != null) {
                    csSite.userStatus = estimate.getUserStatus();
                    csSite.distanceFromSite = estimate.getDistanceFromSiteInMeters();
                    csSite.estimatedTimeOfArrival = estimate.getEstimatedTimeOfArrivalInSeconds();
                }

                trackedSites.add(csSite);

                if (trackingLocation.canNotifyMonitoringSessionUser) {
                    sitesToNotify.add(csSite);
                }

                if (csSite.getUserStatus() == CSUserStatus.APPROACHING) {
                    approachingSites.add(csSite);
                }

                if (csSite.getUserStatus() == CSUserStatus.ARRIVED) {
                    arrivedSites.add(csSite);
                }
            }
        }
        if (trackingInfo != null && trackingInfo.flexibleDestinations != null) {
            for (final TrackingLocation flexiTrackingLocation : trackingInfo.flexibleDestinations) {
                // Flexible destinations are built from csin alone, without track tokens, and take
                // no ETA from their estimate.
                final CSSite csSite = new CSSite(flexiTrackingLocation.csin);
                final Estimate estimate;
                if (csSite.getSiteIdentifier() == null) {
                    estimate = null;
                } else {
                    estimate = siteIdentifierToEstimate.get(csSite.getSiteIdentifier());
                }
                if (estimate != null) {
                    csSite.userStatus = estimate.getUserStatus();
                    csSite.distanceFromSite = estimate.getDistanceFromSiteInMeters();
                }
                if (flexiTrackingLocation.canNotifyMonitoringSessionUser) {
                    sitesToNotify.add(csSite);
                }
                if (csSite.getUserStatus() == CSUserStatus.ARRIVED) {
                    arrivedSites.add(csSite);
                }
            }
        }
        // The fields are replaced before any event is sent, so listeners that read them back see
        // the new sets.
        mTrackedSites = trackedSites;
        mApproachingSites = approachingSites;
        mArrivedSites = arrivedSites;
        mSitesToNotifyMonitoringSessionUser = sitesToNotify;
        boolean fireApproachingEvent = false;
        boolean fireArrivedEvent = false;


        // Worked case: with site A approaching on two updates in a row, the first update sends
        // APPROACHING_SITE and records A, and the second sends nothing. If a later update has no
        // approaching site the id is cleared, so A approaching again after that fires a new event.
        if (approachingSites.size() > 0) {
            for (final CSSite site : approachingSites) {
                if (!StringUtils2.isSame(mLastApproachingSiteId, site.getSiteIdentifier())) {
                    mLastApproachingSiteId = site.getSiteIdentifier();
                    mEventBus.sendNext(new Event(Path.USER, Type.APPROACHING_SITE, Status.TRUE, site));
                }
                fireApproachingEvent = true;
            }
        }

        if (arrivedSites.size() > 0) {
            for (final CSSite site : arrivedSites) {
                if (!StringUtils2.isSame(mLastArrivedSiteId, site.getSiteIdentifier())) {
                    mLastArrivedSiteId = site.getSiteIdentifier();
                    mEventBus.sendNext(new Event(Path.USER, Type.ARRIVED_AT_SITE, Status.TRUE, site));
                }
                fireArrivedEvent = true;
            }
        }

        // A notify event goes out for each notifiable site except one whose id equals
        // mLastArrivedSiteId, which the arrived loop above has just set.
        if (sitesToNotify.size() > 0) {
            for (final CSSite site : sitesToNotify) {
                if (!StringUtils2.isSame(mLastArrivedSiteId, site.getSiteIdentifier())) {
                    mEventBus.sendNext(new Event(Path.USER, Type.CAN_NOTIFY_MONITORING_USER_AT_SITE, Status.TRUE, site));
                }
            }
        }

        // Reset only when no site had the status, so a site that leaves that status and later
        // returns to it fires again.
        if (!fireApproachingEvent) {
            mLastApproachingSiteId = null;
        }

        if (!fireArrivedEvent) {
            mLastArrivedSiteId = null;
        }

        // Sent on every call, after the per-site events, with the possibly null tracked set as
        // payload, even when trackingInfo is null.
        mEventBus.sendNext(new Event(Path.USER, Type.UPDATED_TRACKED_SITES, Status.SUCCESS, trackedSites));
    }

    /**
     * Starts the foreground service only on Android O or later and only when a notification was
     * given. A stored positive delay schedules ForegroundServiceWorker through WorkManager instead
     * of starting now. That work needs a connected network, retries with linear backoff from 10
     * seconds, and receives the notification's channel id as CHANNEL_ID.
     */
    @SuppressLint("RestrictedApi")
    private void startForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.getNotificationForForegroundServiceIcon() != null) {
            long delayTime = mPreferences.getLong(DELAY_TIME, 0);
            Log.d(TAG, "delayTime " + delayTime);
            if (delayTime > 0) {
                Data.Builder builder = new Data.Builder();
                builder.put("CHANNEL_ID", this.getNotificationForForegroundServiceIcon().getChannelId());
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();
                OneTimeWorkRequest mywork =
                        new OneTimeWorkRequest.Builder(ForegroundServiceWorker.class)
                                .setConstraints(constraints)
                                .setBackoffCriteria(
                                        BackoffPolicy.LINEAR,
                                        10000,
                                        TimeUnit.MILLISECONDS)
                                .setInitialDelay(delayTime, TimeUnit.MILLISECONDS)
                                .setInputData(builder.build())
                                .build();
                WorkManager.getInstance(mContext).enqueue(mywork);
            } else {
                // With no positive delay, the service is started immediately with the start
                // action.
                Intent startIntent = (new Intent(mContext, ForegroundService.class));
                startIntent.setAction("com.elvetro.ForegroundService.action.startForeground");
                mContext.startForegroundService(startIntent);
            }
        }
    }

    /**
     * mState changes before any listener runs. Listener exceptions are caught and logged so one
     * failing listener does not stop the rest.
     */
    private void stateChange(CSSessionState newState) {
        Log.d(TAG, "stateChange from: " + mState + " to: " + newState);
        mState = newState;
        for (final StateChangeListener listener : mStateChangeListeners) {
            try {
                listener.onChange(mState);
            } catch (Exception ex) {
                Log.e(TAG, "StateChangeListener", ex);
            }
        }
    }

    /**
     * The stop request is also delivered through startForegroundService, as an intent with the
     * stop action, under the same O-or-later and notification conditions as starting.
     */
    private void stopForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.getNotificationForForegroundServiceIcon() != null) {
            Intent stopIntent = (new Intent(mContext, ForegroundService.class));
            stopIntent.setAction("com.elvetro.ForegroundService.action.stopForeground");
            mContext.startForegroundService(stopIntent);
        }
    }

    @Override
    public void addEventListener(CSSessionStateEventListener listener) {
        // Listeners that are already present by equals are not added again, so registering one
        // twice means it is called once.
        if (!mCSSessionStateEventListeners.contains(listener)) {
            mCSSessionStateEventListeners.add(listener);
        }
    }

    @Override
    public void addStateChangeListener(StateChangeListener listener) {
        if (!mStateChangeListeners.contains(listener)) {
            mStateChangeListeners.add(listener);
        }
    }

    /**
     * Stops location watching first, then sends the copied location history with a TrackOrder of
     * null in the tenth ADData argument. The slot holding the TrackOrder differs between the trip
     * calls in this class, so keep argument positions when editing.
     */
    @Override
    public void cancelAllTrips() {
        LocationWatcher.getInstance().stopWatching();

        // An empty history is sent as null rather than as an empty list; every request in this
        // class that attaches copied history uses the same rule.
        final List<LocationReport.Location> locationHistory = LocationWatcher.getInstance().copyLocationHistory();

        ADData adData = new ADData(mAppPackageName, this.getTrackingIdentifier(), null, this.getSubscription(),
                null, null, null, null, null, new TrackOrder(null), ((locationHistory != null) && (locationHistory.size() != 0)) ? locationHistory : null, null, null, null);

        LocationApi.getClient().<TrackingInfo>notify(adApiVersion, AccuracyLevel.HIGH.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(TrackingInfo trackingInfo, Response response) {
                onEvent(CSSessionStateEvent.CancelTripSuccess);
                setTrackingInfo(trackingInfo);
                LocationWatcher.getInstance().onTrackingInfoFetched(trackingInfo);
                mEventBus.sendNext(new Event(Path.USER, Type.CANCEL_ALL_TRIPS, Status.SUCCESS));
                SdkLogger.log(String.format("%s: Cancel All Trips Successful, Tracking Info: %s", TAG, new Gson().toJson(trackingInfo)));
            }

            @Override
            public void failure(RetrofitError error) {
                // A 401 invalidates the session, which fires ValidateFailure instead of
                // CancelTripFailure; in both cases a CANCEL_ALL_TRIPS failure event still follows
                // with the mapped error code.
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HTTP_UNAUTHORIZED_CODE) {
                    invalidateSession(CSEvent.CANCEL_ALL_TRIP);
                } else {
                    onEvent(CSSessionStateEvent.CancelTripFailure);
                }
                SdkLogger.log(String.format("%s: Failure in cancelAllTrips due to %s", TAG, error));
                handleRestErrors(error, Path.USER, Type.CANCEL_ALL_TRIPS, Status.FAILURE);
            }
        });
    }

    @Override
    public void cancelMockTrip() {
        CSMockSimulator.getInstance().cancelMockTrip();
    }

    @Override
    public void cancelTripToSiteWithIdentifier(String siteIdentifier, String trackToken) {
        // An empty or null site id fails at once with an event and sends no request.
        if (siteIdentifier == null || siteIdentifier.isEmpty()) {
            mEventBus.sendNext(new Event<>(Path.USER, Type.CANCEL_TRIP, Status.FAILURE, CSErrorCode.INVALID_SITE_INSTANCE));
            return;
        }

        // The single Destination's TrackOrder goes in the ninth ADData argument, and an empty list
        // goes in the fifth.
        List<Destination> destinations = new ArrayList<>();

        destinations.add(new Destination(siteIdentifier, null));

        final List<LocationReport.Location> locationHistory = LocationWatcher.getInstance().copyLocationHistory();
        ADData adData;

        adData = new ADData(mAppPackageName, this.getTrackingIdentifier(), null, this.getSubscription(), new ArrayList<>(),
                null, null, null, new TrackOrder(destinations), null, ((locationHistory != null) && (locationHistory.size() != 0)) ? locationHistory : null, null, null, null);

        LocationApi.getClient().notify(adApiVersion, AccuracyLevel.HIGH.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(TrackingInfo trackingInfo, Response response) {
                onEvent(CSSessionStateEvent.CancelTripSuccess);
                setTrackingInfo(trackingInfo);
                LocationWatcher.getInstance().onTrackingInfoFetched(trackingInfo);
                mEventBus.sendNext(new Event(Path.USER, Type.CANCEL_TRIP, Status.SUCCESS));
                SdkLogger.log(String.format("%s: Cancel Tracking Successful, Tracking Info: %s", TAG, new Gson().toJson(trackingInfo)));
            }

            @Override
            public void failure(RetrofitError error) {
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HTTP_UNAUTHORIZED_CODE) {
                    invalidateSession(CSEvent.CANCEL_TRIP);
                } else {
                    onEvent(CSSessionStateEvent.CancelTripFailure);
                }
                SdkLogger.log(String.format("%s: Failure in cancel Tracking due to %s", TAG, error));
                handleRestErrors(error, Path.USER, Type.CANCEL_TRIP, Status.FAILURE);
            }
        });
    }

    /**
     * Writes an empty string, which loadElvetroSDKCookies treats as nothing to load; cookies
     * already installed in the default CookieHandler stay as they are.
     */
    public void clearElvetroSDKCookies() {
        mPreferences.edit().putString(KEY_COOKIES, "").apply();
    }

    /**
     * Same flow as cancelAllTrips, but the null TrackOrder sits in the eighth ADData argument and
     * the session events are CompleteTripSuccess or CompleteTripFailure.
     */
    @Override
    public void completeAllTrips() {
        LocationWatcher.getInstance().stopWatching();

        final List<LocationReport.Location> locationHistory = LocationWatcher.getInstance().copyLocationHistory();

        ADData adData = new ADData(mAppPackageName, this.getTrackingIdentifier(), null, this.getSubscription(),
                null, null, null, new TrackOrder(null), null, null, ((locationHistory != null) && (locationHistory.size() != 0)) ? locationHistory : null, null, null, null);

        LocationApi.getClient().<TrackingInfo>notify(adApiVersion, AccuracyLevel.HIGH.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(TrackingInfo trackingInfo, Response response) {
                onEvent(CSSessionStateEvent.CompleteTripSuccess);
                setTrackingInfo(trackingInfo);
                LocationWatcher.getInstance().onTrackingInfoFetched(trackingInfo);
                mEventBus.sendNext(new Event(Path.USER, Type.COMPLETE_ALL_TRIPS, Status.SUCCESS));
                SdkLogger.log(String.format("%s: Stop TrackAll Successful, Tracking Info: %s", TAG, new Gson().toJson(trackingInfo)));
            }

            @Override
            public void failure(RetrofitError error) {
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HTTP_UNAUTHORIZED_CODE) {
                    invalidateSession(CSEvent.COMPLETE_ALL_TRIPS);
                } else {
                    onEvent(CSSessionStateEvent.CompleteTripFailure);
                }
                SdkLogger.log(String.format("%s: Stop TrackAll Unsuccessful due to %s", TAG, error));
                handleRestErrors(error, Path.USER, Type.COMPLETE_ALL_TRIPS, Status.FAILURE);
            }
        });
    }

    @Override
    public void completeTripToSiteWithIdentifier(String siteIdentifier, String trackToken) {
        if (siteIdentifier == null || siteIdentifier.isEmpty()) {
            mEventBus.sendNext(new Event<>(Path.USER, Type.COMPLETE_TRIP, Status.FAILURE, CSErrorCode.INVALID_SITE_INSTANCE));
            return;
        }

        List<Destination> destinations = new ArrayList<>();

        // The Destination here carries the track token, and the TrackOrder goes in the seventh
        // ADData argument.
        destinations.add(new Destination(siteIdentifier, trackToken));

        final List<LocationReport.Location> locationHistory = LocationWatcher.getInstance().copyLocationHistory();
        ADData adData;

        adData = new ADData(mAppPackageName, this.getTrackingIdentifier(), null, this.getSubscription(), new ArrayList<>(),
                null, new TrackOrder(destinations), null, null, null, ((locationHistory != null) && (locationHistory.size() != 0)) ? locationHistory : null, null, null, null);

        LocationApi.getClient().<TrackingInfo>notify(adApiVersion, AccuracyLevel.HIGH.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(TrackingInfo trackingInfo, Response response) {
                onEvent(CSSessionStateEvent.CompleteTripSuccess);
                setTrackingInfo(trackingInfo);
                LocationWatcher.getInstance().onTrackingInfoFetched(trackingInfo);
                mEventBus.sendNext(new Event(Path.USER, Type.COMPLETE_TRIP, Status.SUCCESS));
                SdkLogger.log(String.format("%s: Stop Tracking Successful for siteId: %s, Tracking Info: %s", TAG, siteIdentifier, new Gson().toJson(trackingInfo)));
            }

            @Override
            public void failure(RetrofitError error) {
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HTTP_UNAUTHORIZED_CODE) {
                    invalidateSession(CSEvent.COMPLETE_TRIP);
                } else {
                    onEvent(CSSessionStateEvent.CompleteTripFailure);
                }
                SdkLogger.log(String.format("%s: Stop Tracking Unsuccessful for siteId : %s due to %s", TAG, siteIdentifier, error));
                handleRestErrors(error, Path.USER, Type.COMPLETE_TRIP, Status.FAILURE);
            }
        });
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    @Override
    public Set<String> getArrivedSites() {
        Set<String> result = new HashSet<>();

        if (mArrivedSites != null && mArrivedSites.size() > 0) {
            for (CSSite site : mArrivedSites) {
                result.add(site.getSiteIdentifier());
            }
        }
        return result;
    }

    int getAuthVersion() {
        return mAuthVersion;
    }

    @Override
    public Location getCurrentLocation() {
        return mLocation;
    }

    public CSUserInfo getCustomerInfo() {
        return mUserInfo;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public CSEnvironment getEnvironment() {
        return ElvetroConfig.getInstance().getEnvironment();
    }

    /**
     * Both checks fail fast with an ETA_FROM_SITE failure event. The result arrives as an Integer
     * payload on mEventBus, not as a return value, and a 401 here does not invalidate the session.
     */
    @Override
    public void getEtaToSiteWithIdentifier(final String siteIdentifier, final Location selfLocation, CSTransportationMode transportationMode) {
        if (siteIdentifier == null || siteIdentifier.isEmpty()) {
            mEventBus.sendNext(new Event<>(Path.USER, Type.ETA_FROM_SITE, Status.FAILURE, CSErrorCode.INVALID_SITE_INSTANCE));
            return;
        }
        if (selfLocation == null) {
            mEventBus.sendNext(new Event<>(Path.USER, Type.ETA_FROM_SITE, Status.FAILURE, CSErrorCode.INVALID_LOCATION));
            return;
        }

        // The Android Location is wrapped in the report's location type before going into the
        // request map under "from".
        LocationReport.Location userLocation = new LocationReport.Location(selfLocation);
        Map<String, Object> adMap = new HashMap<>();

        adMap.put("from", userLocation);
        adMap.put("site_id", siteIdentifier);
        if (transportationMode == null) {
            // A null transport mode defaults to DRIVING, sent as its toString value.
            transportationMode = CSTransportationMode.DRIVING;
        }
        adMap.put("transportation_mode", transportationMode.toString());

        LocationApi.getClient().eta(etaApiVersion, adMap, new Callback<ETA>() {

            @Override
            public void success(ETA eta, Response response) {
                SdkLogger.log(String.format("%s: Successful in getting eta for siteId: %s", TAG, siteIdentifier));
                mEventBus.sendNext(new Event<Integer>(Path.USER, Type.ETA_FROM_SITE, Status.SUCCESS, eta.getEta()));
            }

            @Override
            public void failure(RetrofitError error) {
                SdkLogger.log(String.format("%s: Failure in getting eta for siteId: %s due to: %s", TAG, siteIdentifier, error.toString()));
                handleRestErrors(error, Path.USER, Type.ETA_FROM_SITE, Status.FAILURE);
            }
        });
    }

    public Location getLocation() {
        return mLocation;
    }

    @Override
    public Notification getNotificationForForegroundServiceIcon() {
        return mNotificationForForegroundService;
    }

    /**
     * A null key and a missing key both yield an empty string, never null.
     */
    public String getPersistedValueForKey(String key) {
        if (key == null) {
            return "";
        }

        return mPreferences.getString(key, "");
    }

    @Override
    public Set<String> getSitesToNotifyMonitoringSessionUserOfArrival() {
        Set<String> result = new HashSet<>();

        if (mArrivedSites != null && mArrivedSites.size() > 0) {
            for (CSSite site : mSitesToNotifyMonitoringSessionUser) {
                result.add(site.getSiteIdentifier());
            }
        }
        return result;
    }

    public String getSmsPhoneNo() {
        return mSmsPhoneNo;
    }

    @Override
    public CSSessionState getState() {
        return mState;
    }

    /**
     * Builds the subscription once with last argument "true" and caches it. The FCM token and SMS
     * number are read at build time, so code that changes either must null mSubscription.
     */
    public Subscription getSubscription() {
        if (mSubscription != null) {
            return mSubscription;
        }
        String fcmToken = RegistrationStore.getRegistrationId();

        if (TextUtils.isEmpty(fcmToken)) {
            fcmToken = "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff";
        }

        String sms = mSmsPhoneNo;
        if (TextUtils.isEmpty(sms)) {
            sms = mPreferences.getString("sms_phone_no", null);
        }

        mSubscription = new Subscription(mAppPackageName, getDeviceId(), fcmToken, sms, "true");

        return mSubscription;
    }

    @Override
    public Set<CSSite> getTrackedSites() {
        return mTrackedSites;
    }

    /**
     * Prefers the in-memory id. When that is null or empty, a non-empty stored value is returned
     * without copying it into the field; if both are missing, the field's own null or empty value
     * is returned.
     */
    @Override
    public String getTrackingIdentifier() {
        String trackingIdentifier = mTrackingIdentifier;
        if (trackingIdentifier == null || trackingIdentifier.isEmpty()) {
            trackingIdentifier = mPreferences.getString(mContext.getString(R.string.KEY_TRACKING_ID), null);
            if (trackingIdentifier != null && !trackingIdentifier.isEmpty()) {
                return trackingIdentifier;
            }
        }
        return mTrackingIdentifier;
    }

    public TrackingInfo getTrackingInfo() {
        return mTrackingInfo;
    }

    /**
     * Acts on the cscmd entry of an FCM data message and returns true when this SDK handles it. 2
     * resumes location reports, 3 stops them, 5 sends the latest location, 99 only logs, 100 sends
     * the device config, and 101 echoes the csrid value to the server as an fcm-test story.
     * Unknown or missing commands and a null message return false, so the app can handle them.
     */
    @Override
    public boolean handlePushNotification(RemoteMessage message) {
        SdkLogger.log(String.format("%s: handling Push Notification", TAG));
        boolean shouldHandle = false;
        if (message != null && message.getData() != null) {
            String command = (String) message.getData().get("cscmd");
            if (command == null) {
                SdkLogger.log(String.format("%s: cscmd is null in fcm", TAG));
            } else if (command.equals("2")) {
                SdkLogger.log(String.format("%s: fcm received to resumeLocationReports", TAG));
                resumeLocationReports();
                shouldHandle = true;
            } else if (command.equals("3")) {
                SdkLogger.log(String.format("%s: fcm received to stopLocationReports", TAG));
                stopLocationReports();
                shouldHandle = true;
            } else if (command.equals("5")) {
                SdkLogger.log(String.format("%s: High priority FCM Received to send latest location to server on sdk", TAG));
                sendLatestLocationReport();
                shouldHandle = true;
            } else if (command.equals("99")) {
                Log.d(TAG, "FCM Test Successful");
                return true;
            } else if (command.equals("100")) {
                SdkLogger.log(String.format("%s: fcm received to sendDeviceConfig", TAG));
                sendDeviceConfig();
                shouldHandle = true;
            } else if (command.equals("101")) {
                // When csrid is absent, Map.get gives null and that null is put into the story map
                // unchanged.
                final String finalRecordId = (String) message.getData().get("csrid");
                final Map<String, Object> recordIdMap = new HashMap<>();
                recordIdMap.put("csrid", finalRecordId);

                List<ADStory> adStoryList = new ArrayList<>();
                adStoryList.add(new ADStory("fcm-test", recordIdMap, null, null));

                ADData adData = new ADData(ElvetroConfig.getInstance().getPackageName(), "test_fcm", adStoryList);

                LocationApi.getClient().tell(adApiVersion, adData, new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        SdkLogger.log(String.format("%s:Successfully replayed the the fcm message %s to the server", TAG, finalRecordId));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        SdkLogger.log(String.format("%s:Unsuccessful in replaying the fcm message %s to the server due to %s", TAG, finalRecordId, error.toString()));
                    }
                });
                shouldHandle = true;
            } else {
                SdkLogger.log(String.format("%s: unknown command", TAG));
            }
        } else {
            SdkLogger.log(String.format("%s: either fcm is null or data in fcm is null", TAG));
        }
        return shouldHandle;
    }

    /**
     * Turns a Retrofit error into an event. If mapping it to a CSErrorCode throws, the event goes
     * out without an error code instead of the exception escaping the callback.
     */
    public void handleRestErrors(final RetrofitError retrofitError, final Path path, final Type type, final Status status) {
        Event event = new Event(path, type, status);
        try {
            final CSErrorCode errorCode = ErrorUtils.toErrorCode(retrofitError);
            event = new Event(path, type, status, errorCode);
        } catch (Exception e) {
            event = new Event(path, type, status);
        }
        mEventBus.sendNext(event);
    }

    public boolean hasOpenTrips() {
        // Reads the persisted flag, so the value survives restarts before any TrackingInfo
        // arrives.
        return mPreferences.getBoolean(KEY_HAS_OPEN_TRIPS, false);
    }

    /**
     * The server event is sent with the current tracking id before performCleanup clears it.
     * Listeners then hear ValidateFailure, and the session is marked unvalidated, so later trip
     * starts fail with NOT_AUTHENTICATED.
     */
    public void invalidateSession(CSEvent csEvent) {
        sendEvent(csEvent, getTrackingIdentifier(), null, null, null);

        onEvent(CSSessionStateEvent.ValidateFailure);
        mIsValidated = false;
        performCleanup();
    }

    @Override
    public boolean isTracking() {
        // True exactly when the location watcher holds tracking locations; the site sets in this
        // class are not consulted.
        if (LocationWatcher.getInstance().hasTrackingLocations()) {
            return true;
        }
        return false;
    }

    /**
     * Cookies are stored as a JSON map of name to value. An empty string, as written by
     * clearElvetroSDKCookies, loads nothing. Any parse or URI error is only printed.
     */
    public void loadElvetroSDKCookies() {
        final String cookie = mPreferences.getString(KEY_COOKIES, null);
        if (cookie == null || cookie.length() == 0) {
            return;
        }
        try {
            java.lang.reflect.Type mapType = new TypeToken<HashMap<String, String>>() {
            }.getType();

            HashMap<String, String> cookieMap = new Gson().fromJson(cookie, mapType);

            // Cookies are bound to the host of the platform API endpoint under an http URI, so
            // they go with requests to that host.
            String host = Uri.parse(ElvetroConfig.getInstance().getEnvironment().platformApiEndpoint).getHost();

            URI uri = new URI("http", host, null, null);

            CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            CookieStore cookieStore = cookieManager.getCookieStore();

            for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                HttpCookie httpCookie = new HttpCookie(entry.getKey(), entry.getValue());
                httpCookie.setVersion(1);
                httpCookie.setDomain(host);
                // 100 × 525600 × 60 = 3,153,600,000 seconds, a hundred 365-day years. The long
                // literals keep the product from overflowing int, whose maximum is 2,147,483,647.
                httpCookie.setMaxAge(100l * 525600l * 60l);

                cookieStore.add(uri, httpCookie);
            }
            // Installs a new process-wide default CookieHandler, replacing whatever default was
            // set before.
            CookieHandler.setDefault(cookieManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logServerEvent(final String event, final String message, final String identifier, final String trackTokens) {
        // A missing tracking id or missing track tokens are sent as the markers _no_tid and
        // _no_orderIDS, so the trace fields are never empty.
        final String trackingId = (this.getTrackingIdentifier() != null && !this.getTrackingIdentifier().isEmpty()) ? this.getTrackingIdentifier() : "_no_tid";
        final String tracks = (trackTokens == null || trackTokens.isEmpty()) ? "_no_orderIDS" : trackTokens;

        List<Trace> traceList = new ArrayList<>();

        traceList.add(new Trace(event, message, identifier, tracks, mDeviceId));

        ADData adData = new ADData(mAppPackageName, trackingId, null, null,
                null, null, null, null, null, null, null, null, null, traceList);

        // Sent at LOW accuracy without checking validation; the outcome is only logged, so
        // failures never reach listeners.
        LocationApi.getClient().<TrackingInfo>notify(adApiVersion, AccuracyLevel.LOW.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(TrackingInfo trackingInfo, Response response) {
                Log.d(TAG, "Logs sent successfully");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "Failure in sending logs");
            }
        });
    }

    /**
     * Builds the request from LocationWatcher.buildAdData and adds an IAmHere for the site; a null
     * result fails with INVALID_SITE. An invalid site only logs and returns, with no failure
     * event. A 401 invalidates the session, and a failure event still follows.
     */
    @Override
    public void notifyMonitoringSessionUserOfArrivalAtSite(CSSite site) {
        if (site == null || site.getSiteIdentifier() == null || site.getSiteIdentifier().isEmpty()) {
            Log.i(TAG, "Site Identifier is not set..returning");
            return;
        }

        ADData adData = LocationWatcher.getInstance().buildAdData();
        if (adData == null) {
            mEventBus.sendNext(new Event<>(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE, CSErrorCode.INVALID_SITE));
            return;
        }

        adData.iAmHere = new LocationReport.IAmHere(site.getSiteIdentifier());

        LocationApi.getClient().<TrackingInfo>notify(adApiVersion, AccuracyLevel.HIGH.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(TrackingInfo trackingInfo, Response response) {
                setTrackingInfo(trackingInfo);
                mEventBus.sendNext(new Event(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.SUCCESS));
                SdkLogger.log(String.format("%s: Successfully notified associate, TrackingInfo: %s", TAG, new Gson().toJson(trackingInfo)));
            }

            @Override
            public void failure(RetrofitError error) {
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HTTP_UNAUTHORIZED_CODE) {
                    invalidateSession(CSEvent.NOTIFY_ASSOCIATE);
                }
                SdkLogger.log(String.format("%s: Unsuccessful in notifying associate due to %s", TAG, error));
                handleRestErrors(error, Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE);
            }
        });
    }

    /**
     * Guards run in order: the site needs an id and must be among the arrived sites, the token set
     * must be non-empty, and tracked sites and the watcher's request must exist. Unlike the
     * single-site variant, each failure sends a NOTIFY_MONITORING_SESSION_USER failure event.
     */
    @Override
    public void notifyMonitoringSessionUserOfArrivalAtSiteForTrackTokens(CSSite site, Set<String> trackTokens) {
        if (site == null || site.getSiteIdentifier() == null || site.getSiteIdentifier().isEmpty()) {
            Log.i(TAG, "Site Identifier is not set..returning");
            mEventBus.sendNext(new Event<>(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE, CSErrorCode.INVALID_SITE));
            return;
        }

        Set<String> arrivedSites = getArrivedSites();
        if (arrivedSites == null || !arrivedSites.contains(site.getSiteIdentifier())) {
            mEventBus.sendNext(new Event<>(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE, CSErrorCode.INVALID_SITE));
            return;
        }

        if (trackTokens == null || trackTokens.size() == 0) {
            mEventBus.sendNext(new Event<>(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE, CSErrorCode.NO_TRACK_TOKENS_FOR_SITE));
            return;
        }
        if (mTrackedSites == null) {
            mEventBus.sendNext(new Event<>(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE, CSErrorCode.INVALID_SITE));
            return;
        }

        ADData adData = LocationWatcher.getInstance().buildAdData();
        if (adData == null) {
            mEventBus.sendNext(new Event<>(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE, CSErrorCode.INVALID_SITE));
            return;
        }

        if (mTrackedSites == null) {
            mEventBus.sendNext(new Event<>(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE));
            return;
        }
        // Each requested token is looked up in the trip infos of the tracked sites and, when
        // found, is paired with that site's id as a FlexiblePickup. Tokens with no match are left
        // out without error, so the list may be empty.
        List<LocationReport.IAmHere.FlexiblePickup> flexiblePickups = new ArrayList<>();
        for (String trackToken : trackTokens) {
            boolean foundMatchingTrackToken = false;
            for (CSSite trackedSite : mTrackedSites) {
                if (trackedSite.getTripInfos() == null)
                    continue;
                for (CSTripInfo trackedTripInfo : trackedSite.getTripInfos()) {
                    String trackedTrackToken = trackedTripInfo.getTrackToken();
                    if (trackedTrackToken != null) {
                        if (trackedTrackToken.equals(trackToken)) {
                            flexiblePickups.add(new LocationReport.IAmHere.FlexiblePickup(trackedSite.getSiteIdentifier(), trackToken));
                            foundMatchingTrackToken = true;
                            break;
                        }
                    }
                    if (foundMatchingTrackToken)
                        break;
                }
            }
        }
        adData.iAmHere = new LocationReport.IAmHere(site.getSiteIdentifier(), flexiblePickups);
        LocationApi.getClient().notify(adApiVersion, AccuracyLevel.HIGH.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(TrackingInfo trackingInfo, Response response) {
                setTrackingInfo(trackingInfo);
                mEventBus.sendNext(new Event(Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.SUCCESS));
                SdkLogger.log(String.format("%s: Successfully notified associate, TrackingInfo: %s", TAG, new Gson().toJson(trackingInfo)));
            }

            @Override
            public void failure(RetrofitError error) {
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HTTP_UNAUTHORIZED_CODE) {
                    invalidateSession(CSEvent.NOTIFY_ASSOCIATE);
                }
                SdkLogger.log(String.format("%s: Unsuccessful in notifying associate due to %s", TAG, error));
                handleRestErrors(error, Path.USER, Type.NOTIFY_MONITORING_SESSION_USER, Status.FAILURE);
            }
        });
    }

    /**
     * Listeners hear the event even when it causes no transition; stateChange runs only when the
     * state machine returns a different state.
     */
    void onEvent(CSSessionStateEvent csSessionStateEvent) {
        for (final CSSessionStateEventListener listener : mCSSessionStateEventListeners) {
            try {
                listener.onEvent(csSessionStateEvent);
            } catch (Exception ex) {
                Log.e(TAG, "EventListener", ex);
            }
        }
        CSSessionState newState = mState.onEvent(csSessionStateEvent);
        if (newState != mState) {
            stateChange(newState);
        }
    }

    /**
     * A null key is ignored and a null value is stored as an empty string, matching the empty
     * default of getPersistedValueForKey.
     */
    public void persistDefaultValueForKey(String value, String key) {
        if (key == null) {
            return;
        }
        if (value == null) {
            value = "";
        }

        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Drops the cached subscription so the next request carries the new token; no request is sent
     * from here.
     */
    @Override
    public void registerFCMPushToken(String pushToken) {
        RegistrationStore.setRegistrationId(pushToken);
        mSubscription = null;
    }

    /**
     * Marks the session validated and fires ValidateSuccess before checking the argument, so a
     * rejected id still leaves the session validated. A valid id is persisted and announced with
     * RegisterSuccess and a success event. It is then reported to the server as SET_TID, after
     * which tracking info is requested.
     */
    @Override
    public void registerTrackingIdentifier(String trackingIdentifier) {
        mIsValidated = true;
        onEvent(CSSessionStateEvent.ValidateSuccess);

        Log.i(TAG, String.format("Registering TrackingIdentifier: %s", trackingIdentifier));

        SdkLogger.log(String.format("%s: Registering Tracking Id: %s", TAG, trackingIdentifier));

        if (trackingIdentifier == null || trackingIdentifier.isEmpty()) {
            SdkLogger.log("Cannot Register Tracking Id as tracking id is either null or empty");
            mEventBus.sendNext(new Event<>(Path.USER, Type.REGISTER_TRACKING_ID, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        // Ids longer than 36 characters are rejected: 36 characters pass, 37 fail.
        if (trackingIdentifier.length() > 36) {
            SdkLogger.log(String.format("%s: %s", TAG, String.format("Cannot Register Tracking Id as length of tracking id: %d which is greater than allowed max length: %d", trackingIdentifier.length(), 36)));
            mEventBus.sendNext(new Event<>(Path.USER, Type.REGISTER_TRACKING_ID, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        mTrackingIdentifier = trackingIdentifier;
        persistPreferences();
        SdkLogger.log(String.format("%s: Successfully registered Tracking Id: %s", TAG, trackingIdentifier));
        onEvent(CSSessionStateEvent.RegisterSuccess);
        mEventBus.sendNext(new Event(Path.USER, Type.REGISTER_TRACKING_ID, Status.SUCCESS));
        sendEvent(CSEvent.SET_TID, trackingIdentifier, null, null, null);
        LocationWatcher.getInstance().requestTrackingInfo();
    }

    @Override
    public void removeAllEventListeners() {
        mCSSessionStateEventListeners.clear();
    }

    @Override
    public void removeAllStateChangeListeners() {
        mStateChangeListeners.clear();
    }

    @Override
    public void removeEventListener(CSSessionStateEventListener listener) {
        mCSSessionStateEventListeners.remove(listener);
    }

    @Override
    public void removeStateChangeListener(StateChangeListener listener) {
        mStateChangeListeners.remove(listener);
    }

    /**
     * Resuming works by asking the watcher for fresh tracking info, not by starting watching
     * directly.
     */
    public void resumeLocationReports() {
        SdkLogger.log(String.format("%s, resumeLocationReports", TAG));

        LocationWatcher.getInstance().requestTrackingInfo();
    }

    /**
     * Sends the subscription and location history under the current tracking id. Nothing is sent
     * without a tracking id, and only a 401 changes session state.
     */
    void sendDeviceConfig() {
        final String trackingId = getTrackingIdentifier();
        if (trackingId == null) {
            SdkLogger.log(String.format("%s: Tracking Id is null..returning", TAG));
            return;
        }

        final List<LocationReport.Location> locationHistory = LocationWatcher.getInstance().copyLocationHistory();

        ADData adData = new ADData(mAppPackageName, trackingId, null, this.getSubscription(),
                null, null, null, null, null, null, ((locationHistory != null) && (locationHistory.size() != 0)) ? locationHistory : null, null, null, null);

        LocationApi.getClient().<TrackingInfo>notify(adApiVersion, AccuracyLevel.HIGH.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(TrackingInfo trackingInfo, Response response) {
                SdkLogger.log(String.format("%s: Successfully sent device config to the server, Tracking Info: %s", TAG, new Gson().toJson(trackingInfo)));
            }

            @Override
            public void failure(RetrofitError error) {
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HTTP_UNAUTHORIZED_CODE) {
                    invalidateSession(CSEvent.SEND_DEVICE_CONFIG);
                }
                SdkLogger.log(String.format("%s: Failure in sending device config to the server due to %s", TAG, error));
            }
        });
    }

    /**
     * Forwards to the location watcher, which builds and sends the report.
     */
    public void sendLatestLocationReport() {
        SdkLogger.log(String.format("%s: sendLatestLocationReport", TAG));
        LocationWatcher.getInstance().sendLatestLocationReport();
    }

    public void setLocation(Location location) {
        // GotFirstLocationLock fires only on a change from null to a location; setting null and
        // then a location again fires it once more.
        final boolean isFirstLock = ((mLocation == null) && (location != null));
        mLocation = location;
        if (isFirstLock) {
            onEvent(CSSessionStateEvent.GotFirstLocationLock);
        }
    }

    @Override
    public void setNotificationForForegroundService(Notification notification) {
        if (notification == null) {
            Log.i(TAG, "Setting notification object to null");
        }
        mNotificationForForegroundService = notification;
    }

    /**
     * The notification is always replaced, but a rejected lead time leaves any earlier accepted
     * value in place instead of clearing it.
     */
    @Override
    public void setNotificationForForegroundService(Notification notification, Minutes minBeforePickupTime) {
        if (notification == null) {
            Log.i(TAG, "Setting notification object to null");
        }
        mNotificationForForegroundService = notification;
        // Only lead times of more than 14 minutes before pickup are accepted.
        if (minBeforePickupTime != null && minBeforePickupTime.isGreaterThan(Minutes.minutes(14))) {
            Log.i(TAG, "Setting  minBeforePickupTime object to" + minBeforePickupTime);
            this.minBeforePickupTime = minBeforePickupTime;
        }
    }

    /**
     * Decides from the TrackingInfo whether trips remain: null, no tracking locations, or all of
     * them flagged invalid count as none. Example: three locations with three invalid stop
     * everything, while three with two invalid start services. With no trips left it stops
     * watching, fires TripsListEmpty, stops the service and clears the last-site ids and the lead
     * time.
     */
    public void setTrackingInfo(TrackingInfo trackingInfo) {
        SdkLogger.log(String.format("%s: Copying new trackingInfo in the previous trackingInfo", TAG));
        boolean shouldStartServices = true;

        if (trackingInfo == null) {
            SdkLogger.log(String.format("%s: Tracking info is null.", TAG));
            shouldStartServices = false;
        } else if (trackingInfo.trackingLocs == null || trackingInfo.trackingLocs.size() == 0) {
            SdkLogger.log(String.format("%s: Tracking Locations is empty or null.", TAG));
            shouldStartServices = false;
        } else {
            int invalidCount = 0;
            for (final TrackingLocation trackingLocation : trackingInfo.trackingLocs) {
                if (!trackingLocation.valid)
                    invalidCount++;
            }
            // Only when every location is invalid does the count equal the list size.
            if (invalidCount == trackingInfo.trackingLocs.size()) {
                SdkLogger.log(String.format("%s:There are no valid locations to track.", TAG));
                shouldStartServices = false;
            }
        }

        // Stop watching when there are no valid tracking locations
        if (!shouldStartServices) {
            SdkLogger.log(String.format("%s:Calling stopWatching()", TAG));
            LocationWatcher.getInstance().stopWatching();
            onEvent(CSSessionStateEvent.TripsListEmpty);
            stopForegroundService();
            mLastApproachingSiteId = null;
            mLastArrivedSiteId = null;
            minBeforePickupTime = null;
        } else {
            startForegroundService();
        }
        // The flag and field are written before setTrackedSites, so handlers of its events see the
        // new state.
        mHasOpenTrips = shouldStartServices;
        persistAreThereOpenTrips();
        mTrackingInfo = trackingInfo;
        setTrackedSites(trackingInfo);

    }

    /**
     * A null argument is ignored and keeps the previous info. A changed SMS number is persisted
     * and drops the cached subscription so it is rebuilt with the new number.
     */
    @Override
    public void setUserInfo(CSUserInfo userInfo) {
        if (userInfo == null) {
            Log.i(TAG, "User information is null");
            return;
        }

        Log.i(TAG, String.format("Setting User Information. Name: %s, Email: %s, SmsNumber: %s", userInfo.getFullName(),
                userInfo.getEmailAddress(), userInfo.getSmsNumber()));

        mUserInfo = userInfo;

        if (!StringUtils2.isSame(mSmsPhoneNo, userInfo.getSmsNumber())) {
            mSmsPhoneNo = userInfo.getSmsNumber();
            persistPhoneNumber();
            mSubscription = null;
        }
    }

    @Override
    public void startMockTripToSiteWithIdentifier(String siteIdentifier, final LatLng mockLocation) {
        CSMockSimulator.getInstance().startMockTripToSite(siteIdentifier, mockLocation);
    }

    @Override
    public void startTripToSiteWithIdentifier(String siteIdentifier, final String trackToken) {
        // Each overload passes nulls for the parts it lacks to the five-argument form.
        startTripToSiteWithIdentifierAndETA(siteIdentifier, trackToken, null, null, null);
    }

    @Override
    public void startTripToSiteWithIdentifier(String siteIdentifier, String trackToken, String tripType) {
        startTripToSiteWithIdentifierAndETA(siteIdentifier, trackToken, null, null, tripType);
    }

    @Override
    public void startTripToSiteWithIdentifierAndETA(String siteIdentifier, final String trackToken, DateTime startTime, DateTime endTime) {
        startTripToSiteWithIdentifierAndETA(siteIdentifier, trackToken, startTime, endTime, null);
    }

    /**
     * Checks run in order: site id, track token, validation, tracking id, location setting. Each
     * failure logs a trace to the server through logServerEvent and sends a START_TRIP failure
     * event. Only after all of them pass are the pickup window and foreground-service delay worked
     * out and the trip request sent.
     */
    @Override
    public void startTripToSiteWithIdentifierAndETA(final String siteIdentifier, final String trackToken, DateTime beginTime, DateTime endTime, final String tripType) {

        if (siteIdentifier == null || siteIdentifier.isEmpty()) {
            logServerEvent("track_failure", "SiteId is either null or empty", null, null);
            mEventBus.sendNext(new Event<>(Path.USER, Type.START_TRIP, Status.FAILURE, CSErrorCode.INVALID_SITE_INSTANCE));
            return;
        }

        // Check for trackToken
        if (trackToken == null || trackToken.isEmpty()) {
            logServerEvent("track_failure", "No trackingTokens present in site region", siteIdentifier, null);
            mEventBus.sendNext(new Event<>(Path.USER, Type.START_TRIP, Status.FAILURE, CSErrorCode.NO_TRACK_TOKENS_FOR_SITE));
            return;
        }

        // Check if validated
        if (!mIsValidated) {
            logServerEvent("track_failure", String.format("Session Error. State %s", this.getState()), siteIdentifier, trackToken);
            mEventBus.sendNext(new Event<>(Path.USER, Type.START_TRIP, Status.FAILURE, CSErrorCode.NOT_AUTHENTICATED));
            return;
        }

        // Check if tracking identifier is set.
        if (getTrackingIdentifier() == null || getTrackingIdentifier().isEmpty()) {
            logServerEvent("track_failure", String.format("No tracking identifier set"), siteIdentifier, trackToken);
            mEventBus.sendNext(new Event<>(Path.USER, Type.START_TRIP, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        //Check for location permission
        if (!isLocationEnabled()) {
            logServerEvent("track_failure", "Location not authorized", siteIdentifier, trackToken);
            mEventBus.sendNext(new Event<>(Path.USER, Type.START_TRIP, Status.FAILURE, CSErrorCode.LOCATION_NOT_AUTHORIZED));
            return;
        }

        final String elvetroBeginTime = TimeFormatter.format(beginTime);
        final String elvetroEndTime = TimeFormatter.format(endTime);

        // The window is left out only when both times format to null; if just one does, the window
        // carries a null for it.
        PickupWindow timeWindow = (elvetroBeginTime == null && elvetroEndTime == null) ? null : new PickupWindow(elvetroBeginTime, elvetroEndTime);

        //If begins, set value in shared preference, which will be taken and set for foreground service start
        if (beginTime != null) {
            if (minBeforePickupTime == null) {
                // if not set from sdk side, by default starting foreground service 60 mins before pickup time
                minBeforePickupTime = Minutes.minutes(60);
            }
            // Delay = (beginTime − lead minutes) − now, in milliseconds. Example: a begin 90
            // minutes away with the 60-minute default gives 1,800,000 ms, so the worker runs in
            // half an hour. A begin 40 minutes away gives −1,200,000 ms, and
            // startForegroundService starts the service at once.
            mPreferences.edit().putLong(DELAY_TIME, (beginTime.minusMinutes(minBeforePickupTime.getMinutes())).minus(DateTime.now().getMillis()).getMillis()).apply();
            final String delayTime = "Delay time set for Android foreground service to start is : " + minBeforePickupTime.getMinutes() + " minutes before pickup start time :" + timeWindow.getStartTime();
            // Report the computed delay to the server
            final Map<String, Object> adMap = new HashMap<>();
            adMap.put("delayTime", delayTime);
            List<ADStory> adStoryList = new ArrayList<>();
            adStoryList.add(new ADStory("foreground-service-start-time", adMap, siteIdentifier, trackToken));

            ADData adData = new ADData(ElvetroConfig.getInstance().getPackageName(), getTrackingIdentifier(), adStoryList);

            // The computed lead is reported to the server as a story; its result is only logged
            // and does not hold up the trip request below.
            LocationApi.getClient().tell(adApiVersion, adData, new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    SdkLogger.log(String.format("%s:Successfully relayed the Foreground service  %s to the server", TAG, delayTime));
                }

                @Override
                public void failure(RetrofitError error) {
                    SdkLogger.log(String.format("%s:Unsuccessful in relaying the Foreground service %s to the server due to %s", TAG, delayTime, error.toString()));
                }
            });
        } else {
            //If set from previous trip, remove it
            mPreferences.edit().remove(DELAY_TIME).apply();
            //reset minBeforePickupTime
            minBeforePickupTime = null;
        }
        // The trip type is set only when non-empty; otherwise the Destination keeps its default.
        List<Destination> destList = new ArrayList<>();
        final Destination destination = new Destination(siteIdentifier, trackToken, timeWindow);
        if (tripType != null && !tripType.isEmpty()) {
            destination.setTripType(tripType);
        }
        destList.add(destination);

        // Because getSubscription caches, repeated trip starts reuse one subscription until its
        // token or number changes.
        final Subscription subscription = this.getSubscription();

        final List<LocationReport.Location> locationHistory = LocationWatcher.getInstance().copyLocationHistory();

        // Here the TrackOrder goes in the sixth ADData argument and the user info in the third.
        ADData adData = new ADData(mAppPackageName, this.getTrackingIdentifier(), mUserInfo, subscription, new ArrayList<>(),
                new TrackOrder(destList), null, null, null, null, (locationHistory != null && locationHistory.size() != 0) ? locationHistory : null, null, null, null);

        LocationApi.getClient().notify(adApiVersion, AccuracyLevel.HIGH.value, adData, new Callback<TrackingInfo>() {

            @Override
            public void success(TrackingInfo trackingInfo, Response response) {
                // Unlike the cancel and complete calls, the success session event fires last,
                // after the location watcher and START_TRIP listeners have run.
                setTrackingInfo(trackingInfo);
                LocationWatcher.getInstance().onTrackingInfoFetched(trackingInfo);
                mEventBus.sendNext(new Event<TrackingInfo>(Path.USER, Type.START_TRIP, Status.SUCCESS));
                SdkLogger.log(String.format("%s: Start Tracking Successful for siteId:%s trackTokens: %s, Tracking Info: %s", TAG, siteIdentifier, trackToken, new Gson().toJson(trackingInfo)));
                onEvent(CSSessionStateEvent.StartTripSuccess);
            }

            @Override
            public void failure(RetrofitError error) {
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HTTP_UNAUTHORIZED_CODE) {
                    invalidateSession(CSEvent.START_TRIP);
                } else {
                    onEvent(CSSessionStateEvent.StartTripFailure);
                }
                SdkLogger.log(String.format("%s: Failure in start tracking for siteId: %s, trackToken: %s due to %s", TAG, siteIdentifier, trackToken, error));
                handleRestErrors(error, Path.USER, Type.START_TRIP, Status.FAILURE);
            }
        });
    }

    public void stopLocationReports() {
        SdkLogger.log(String.format("%s, stopLocationReports", TAG));
        // Stops the watcher only; tracking info, site sets and the foreground service stay as they
        // are.
        LocationWatcher.getInstance().stopWatching();
    }

    public void storeElvetroSDKCookies(final HashMap<String, String> cookieMap) {
        // Stored as JSON so loadElvetroSDKCookies can read it back with a string-to-string map
        // type.
        String json = new Gson().toJson(cookieMap);
        mPreferences.edit().putString(KEY_COOKIES, json).apply();
    }

    /**
     * Uses the stored tracking id when the field is empty, and the request carries the unsubscribe
     * subscription. Only on success is the id cleared and persisted, UNSET_TID sent, the cached
     * subscription dropped and UnregisterSuccess fired; on failure the id is kept.
     */
    @Override
    public void unregisterTrackingIdentifier() {
        final String trackingId = this.getTrackingIdentifier();

        SdkLogger.log(String.format("%s: Unregistering Tracking Id: %s", TAG, trackingId));

        if (trackingId == null || trackingId.isEmpty()) {
            mEventBus.sendNext(new Event<>(Path.USER, Type.UNREGISTER_TRACKING_ID, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            SdkLogger.log(String.format("%s: Cannot unregister as tracking Id is null..returning", TAG));
            return;
        }

        // Send the unsubscribe subscription for this tracking id to the server
        final List<LocationReport.Location> locationHistory = LocationWatcher.getInstance().copyLocationHistory();

        ADData adData = new ADData(mAppPackageName, trackingId, null, this.getUnsubscribeSubscription(), null, null,
                null, null, null, null, ((locationHistory != null) && (locationHistory.size() != 0)) ? locationHistory : null, null, null, null);

        LocationApi.getClient().<TrackingInfo>notify(adApiVersion, AccuracyLevel.HIGH.value, adData, new Callback<TrackingInfo>() {
            @Override
            public void success(TrackingInfo trackingInfo, Response response) {
                SdkLogger.log(String.format("%s: Unregistering Tracking Id: %s successful, Tracking Info: %s", TAG, trackingId, new Gson().toJson(trackingInfo)));

                mTrackingIdentifier = null;

                persistPreferences();

                SdkLogger.log(String.format("%s: Unregistering Tracking Id: %s successful", TAG, trackingId));

                sendEvent(CSEvent.UNSET_TID, trackingId, null, null, null);

                mEventBus.sendNext(new Event(Path.USER, Type.UNREGISTER_TRACKING_ID, Status.SUCCESS));

                mSubscription = null;

                onEvent(CSSessionStateEvent.UnregisterSuccess);
            }

            @Override
            public void failure(RetrofitError error) {
                SdkLogger.log(String.format("%s: Failure in unregistering due to %s", TAG, error));
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HTTP_UNAUTHORIZED_CODE) {
                    invalidateSession(CSEvent.UNREGISTER_TRACKING_ID);
                }
                handleRestErrors(error, Path.USER, Type.UNREGISTER_TRACKING_ID, Status.FAILURE);
            }
        });
    }
}
