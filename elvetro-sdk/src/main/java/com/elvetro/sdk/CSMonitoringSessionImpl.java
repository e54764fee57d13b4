package com.elvetro.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.elvetro.sdk.util.ErrorUtils;
import com.elvetro.sdk.util.RegistrationStore;
import com.elvetro.sdk.util.SdkLogger;
import com.elvetro.sdk.util.StringUtils2;
import com.elvetro.sdk.util.TimeFormatter;
import com.elvetro.sdk.config.ElvetroConfig;
import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.model.CSUserInfo;
import com.elvetro.sdk.model.PickupWindow;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Represents the user session with the SDK.
 */
class CSMonitoringSessionImpl extends CSMonitoringSession {
    private static final String TAG = "CSMonitoringSession";
    private static final String PREFERENCE_NAME = "prefs";
    private static final String KEY_SITE_ID = "site_id";

    private String mDeviceId = null;
    // TID of current customer
    private String mTrackingIdentifier = null;
    // site identifier
    private String mSiteIdentifier = null;
    private String mAppPackageName = null;
    private int mAlarmInterval;
    public static final int USER_LOCATION_UPDATE_TIME_SECS =  15;
    public static final int USER_LOCATION_DECREASE_UPDATE_TIME_SECS =  5;
    //Signal if alarm has been setup to receive user location updates
    private boolean setRepeatingAlarm = true;
    //Request Code maintained by MonitoringSession
    public static final int USER_LOCATION_UPDATE_REQUEST_CODE = 150;

    private static final boolean logCatLoggingEnabled = false;
    public static final boolean BUILD_ESTIMATES_OBJECTS = false;
    // user information
    private CSUserInfo mUserInfo;
    private String mSmsPhoneNo;

    // preferences
    private Context mContext = null;
    private SharedPreferences mPreferences = null;

    //subscription cached for current instance
    private Subscription mSubscription = null;

    /**
     * Constructor for {@link CSMonitoringSessionImpl}.
     * <p/>
     * <p>
     * The constructor sets up the preferences and the registration store.
     * </p>
     *
     * @param context               Android application context.
     * @param credentialsDelegate   Delegate to provide necessary credentials.
     */
    CSMonitoringSessionImpl(Context context, ElvetroBasicCredentialProvider credentialsDelegate) {
        super(context, credentialsDelegate);
        mContext = context;
        // ANDROID_ID is sent as the device id in every subscription this session builds.
        mDeviceId = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // instantiates preferences
        mPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        mTrackingIdentifier = mPreferences.getString(mContext.getString(R.string.KEY_TRACKING_ID), null);
        mSiteIdentifier = mPreferences.getString(KEY_SITE_ID, null);
        mSmsPhoneNo = mPreferences.getString("sms_phone_no", null);

        // sets the application package name
        mAppPackageName = mContext.getPackageName();

        // Initialise RegistrationStore
        RegistrationStore.setPreferences(mPreferences);
        // Starts at 15 seconds. Only setAlarmInterval changes it.
        mAlarmInterval = USER_LOCATION_UPDATE_TIME_SECS;
        RegistrationStore.init(mContext);
    }

    /**
     * Returns the application's package name.
     * <p>
     * The package name is obtained from the application context.
     *
     * @return The Android application's package name.
     */
    String getAppPackageName() {
        return mAppPackageName;
    }

    public static Context getContext() {
        // Returns null when no session instance exists, and otherwise the context given to that
        // instance's constructor.
        return (CSMonitoringSession.siteOpsSessionInstance == null) ? null
                : ((CSMonitoringSessionImpl) CSMonitoringSession.siteOpsSessionInstance).mContext;
    }

    /**
     * Returns the tracking identifier registered with the SDK instance by the host app.
     *
     * @return tracking identifier currently registered if any. Returns {@code null} if tracking
     * identifier not registered or previously unregistered.
     */
    @Override
    public String getTrackingIdentifier() {
        // The persisted value is returned without being copied into mTrackingIdentifier, so every
        // call re-reads preferences until an id is registered in this instance.
        if ((mTrackingIdentifier == null) || mTrackingIdentifier.isEmpty()) {
            //get from persisted store
            String tid = mPreferences.getString(mContext.getString(R.string.KEY_TRACKING_ID), null);
            if ((tid != null) && !tid.isEmpty())
                return tid;
        }
        return mTrackingIdentifier;
    }

    /**
     * Returns the site identifier registered with the SDK instance by the host app.
     *
     * @return site identifier currently registered if any. Returns {@code null} if site identifier not registered
     * or previously unregistered.
     */
    public String getSiteId() {
        // The persisted site id is used only while the in-memory one is null or empty. It is
        // returned but not cached.
        if ((mSiteIdentifier == null) || mSiteIdentifier.isEmpty()) {
            //get from persisted store
            String tid = mPreferences.getString(KEY_SITE_ID, null);
            if ((tid != null) && !tid.isEmpty())
                return tid;
        }
        return mSiteIdentifier;
    }

    /**
     * Sets the user information to be associated with this session.
     *
     * @param userInfo  User information for supplying to the Elvetro service. If null, no
     *                  information will be modified.
     */
    @Override
    public void setUserInfo(CSUserInfo userInfo) {
        // A null argument leaves the stored user info and SMS number unchanged and sends no event.
        if (null == userInfo) {
            Log.i(TAG, "User information is null");
            return;
        }

        Log.i(TAG, String.format("Setting User Information. Name: %s, Email: %s, SmsNumber: %s",
                userInfo.getFullName(), userInfo.getEmailAddress(), userInfo.getSmsNumber()));

        mUserInfo = userInfo;
        // The cached subscription embeds the SMS number, so it is dropped only when the number
        // actually changes. It is also reset when a push token is registered.
        if(!StringUtils2.areEqual(mSmsPhoneNo, userInfo.getSmsNumber())) {
            mSmsPhoneNo = userInfo.getSmsNumber();

            //Store to persisted store as well
            persistPreferences();

	        //clear subscription so that it is refreshed on next use
	        mSubscription = null;
        }
    }

    /**
     * @inheritDoc
     *
     * @param siteIdentifier site identifier provided by the Elvetro back-end.
     *                           This value must not be {@code null} or zero-length,
     */
    @Override
    public void startMonitoringArrivalsToSiteWithIdentifier(String siteIdentifier) {
        // The tracking id is checked before the argument, so a call with both missing reports
        // TRACKING_IDENTIFIER_INVALID rather than INVALID_SITE.
        if ((getTrackingIdentifier() == null) || getTrackingIdentifier().isEmpty()) {
            Log.i(TAG, "Tracking Identifier is not set");
            mEventBus.sendNext(new Event<>(Path.USER,
                    Type.START_MONITORING_ARRIVALS, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        if ((siteIdentifier == null) || siteIdentifier.isEmpty() || (siteIdentifier.length() > 36)) {
            Log.i(TAG, "Site Identifier is not set");
            mEventBus.sendNext(new Event<>(Path.USER,
                    Type.START_MONITORING_ARRIVALS, Status.FAILURE, CSErrorCode.INVALID_SITE));
            return;
        }

        //Store Site information
        registerSite(siteIdentifier);

        //Restart the user location updates
        cancelScheduledJob();
        // Cancelling first means a repeated start leaves a single update cycle running rather than
        // stacking alarms.
        scheduleJob();

        mEventBus.sendNext(new Event<>(Path.USER, Type.START_MONITORING_ARRIVALS, Status.SUCCESS));

    }

    /**
     * @inheritDoc
     */
    @Override
    public void stopMonitoringArrivals() {
        if ((getTrackingIdentifier() == null) || getTrackingIdentifier().isEmpty()) {
            Log.i(TAG, "Tracking Identifier is not set");
            mEventBus.sendNext(new Event<>(Path.USER,
                    Type.STOP_MONITORING_ARRIVALS, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        if ((getSiteId() == null) || getSiteId().isEmpty()) {
            Log.i(TAG, "Site Identifier is not set");
            mEventBus.sendNext(new Event<>(Path.USER,
                    Type.STOP_MONITORING_ARRIVALS, Status.FAILURE, CSErrorCode.INVALID_SITE));
            return;
        }

        //Cancel repeating alarm if active
        cancelScheduledJob();

        List<Destination> destinations = new ArrayList<>();
        //send events for default site instance
        Destination destination = new Destination(getSiteId(), null);
        destinations.add(destination);

        String packageName = getAppPackageName();
        ADData data = new ADData(packageName, getTrackingIdentifier(), null,
                getUnsubscribeSubscription(), null, null,
                new TrackOrder(destinations), null, null, null, null,
                null, null, null);

        // The site id is read again through getSiteId, so a value restored from preferences is
        // used when no site was registered in this instance.
        LocationApi.getClient().refresh(adApiVersion, data, getSiteId(),
                new Callback<SiteArrivalInformation>() {

            @Override
            public void success(SiteArrivalInformation siteArrivals,
                                Response response) {

                mEventBus.sendNext(new Event<>(Path.USER, Type.STOP_MONITORING_ARRIVALS,
                        Status.SUCCESS));
            }


            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "error in fetching stop tracking arrivals ", error);

                Event evt = new Event<>(Path.USER, Type.STOP_MONITORING_ARRIVALS,
                        Status.FAILURE);

                // If toErrorCode throws, the catch block publishes the FAILURE event created above
                // without a code. Exactly one event is sent on either path.
                try {
                    CSErrorCode code = ErrorUtils.toErrorCode(error);
                    evt = new Event<>(Path.USER, Type.STOP_MONITORING_ARRIVALS,
                            Status.FAILURE, code);
                    CSMonitoringSession.getImpl().getEventBus().sendNext(evt);
                } catch (Exception e) {
                    CSMonitoringSession.getImpl().getEventBus().sendNext(evt);
                }
            }

        });
    }


    /**
     * Get a subscription structure for use with unregister API.
     * <p/>
     * Builds the subscription with the onApp flag turned off.
     *
     * @return The new subscription structure.
     */
    private Subscription getUnsubscribeSubscription() {
        // Built fresh on every call and never cached. It differs from getSubscription only in the
        // final "false" argument.
        String pushToken = RegistrationStore.getPushToken();
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff";
        }
        String userPhoneNumber = mPreferences.getString("sms_phone_no", null);

        Subscription subscription = new Subscription(mAppPackageName,
                mDeviceId, pushToken, userPhoneNumber,
                "false");
        return subscription;
    }

    /**
     * Registers a tracking identifier {@code id} with the SDK instance.
     *
     * @param id tracking identifier generated by the host application for the current
     *           user. This value must not be {@code null} or zero-length, and must
     *           be no longer than 36 characters.
     */
    @Override
    public void registerTrackingIdentifier(String id) {
        if ((id == null) || id.isEmpty()) {
            Log.i(TAG, "Cannot Register Tracking Id as tracking id is either null or empty");
            mEventBus.sendNext(new Event<>(Path.USER, Type.REGISTER_TRACKING_ID,
                    Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        // The limit is 36 characters. A 36-character id such as a hyphenated UUID is accepted,
        // while 37 characters fails with TRACKING_IDENTIFIER_INVALID.
        if(id.length()> 36) {
            SdkLogger.debug(String.format("%s: Cannot Register Tracking Id " +
                            "as length of tracking id: %d which is greater than allowed max length: %d",
                    TAG, id.length(), 36));
            mEventBus.sendNext(new Event<>(Path.USER, Type.REGISTER_TRACKING_ID,
                    Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        //Store Tid
        mTrackingIdentifier = id;

        //Store to persisted store as well
        persistPreferences();

        mEventBus.sendNext(new Event<>(Path.USER, Type.REGISTER_TRACKING_ID, Status.SUCCESS));
    }

    @Override
    public void updateTripToSiteWithETA(String id, String trackingToken, DateTime arrivalStart, DateTime arrivalEnd) {
        if ((id == null) || id.isEmpty()) {
            Log.i(TAG, "User tid is either null or empty");
            mEventBus.sendNext(new Event<>(Path.USER, Type.UPDATE_TRIP,
                    Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        // This check uses getSiteId, so a site id restored from preferences satisfies it.
        String siteId = getSiteId();
        if ((siteId == null) || siteId.isEmpty()) {
            Log.i(TAG, "SiteId is either null or empty");
            mEventBus.sendNext(new Event<>(Path.USER, Type.UPDATE_TRIP,
                    Status.FAILURE, CSErrorCode.INVALID_SITE_INSTANCE));
            return;
        }

        if((trackingToken == null) || trackingToken.isEmpty()) {
            Log.i(TAG, "No trackingTokens present in site region");
            mEventBus.sendNext(new Event<>(Path.USER, Type.UPDATE_TRIP,
                    Status.FAILURE, CSErrorCode.NO_TRACK_TOKENS_FOR_SITE));
            return;
        }

        // If tracking identifier is currently unregistered, fail the request
        if ((getTrackingIdentifier()==null) || getTrackingIdentifier().isEmpty()) {
            Log.i(TAG, "No tracking identifier set");

            mEventBus.sendNext(new Event<>(Path.USER, Type.UPDATE_TRIP,
                    Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        //Populate Pickup Window
        String start = TimeFormatter.format(arrivalStart);
        String end = TimeFormatter.format(arrivalEnd);
        PickupWindow pickupWindow = null;
        // A window is sent if either bound formats to non-null. For example, a start with a null
        // end gives a window with only a start. If both bounds are null, the destination carries
        // no window.
        if((start != null) || (end != null)){
            pickupWindow = new PickupWindow(start, end);
        }

        //Populate Site Destinations for the update ETA request.
        List<Destination> siteDestinations =  new ArrayList<>();

        Destination destination = new Destination(siteId, trackingToken, pickupWindow);
        siteDestinations.add(destination);

        Subscription subscription = getSubscription();
        String packageName = mAppPackageName;

        List vehicleDestinationList = new ArrayList();
        ADData data = new ADData(packageName, id, mUserInfo, subscription,
                vehicleDestinationList, new TrackOrder(siteDestinations),
                null, null, null, null, null,
                null, null, null);

        LocationApi.getClient().notify(adApiVersion, AccuracyLevel.HIGH.value, data,
                new Callback<TrackingInfo>() {

                    @Override
                    public void success(TrackingInfo tripInfo, Response response) {
                        mEventBus.sendNext(new Event<>(Path.USER, Type.UPDATE_TRIP, Status.SUCCESS));
                    }


                    @Override
                    public void failure(RetrofitError error) {
                        SdkLogger.debug(String.format("%s: Updating trip failed for: %s due to %s",
                                TAG, trackingToken, error.toString()));
                        Event evt = new Event<>(Path.USER, Type.UPDATE_TRIP, Status.FAILURE);

                        // The finally block publishes the event even if toErrorCode throws. In
                        // that case listeners get the code-less FAILURE event, and the exception
                        // still propagates out of the callback.
                        try {
                            CSErrorCode code = ErrorUtils.toErrorCode(error);
                            SdkLogger.debug(String.format("%s: Error code parsed from failed response: %s",
                                    TAG, code != null ? code.toString() : "null"));
                            // A failure whose parsed code is 2023 is reported to listeners as
                            // SUCCESS, with the code attached. Any other code, including null, is
                            // reported as FAILURE.
                            if (code != null && (code.getCode().intValue() == 2023)) {
                                evt = new Event<>(Path.USER, Type.UPDATE_TRIP,
                                        Status.SUCCESS, code);
                            } else {
                                evt = new Event<>(Path.USER, Type.UPDATE_TRIP,
                                        Status.FAILURE, code);
                            }

                        } finally {
                            mEventBus.sendNext(evt);
                        }
                    }
                });
    }

    /**
     * {@inheritDoc}
     * <p>
     * Cancels the trip specified by the tracking tokens.
     * </p>
     *
     * @param id            The user tid for which to cancel tracking arrivals
     * @param trackingTokens A list of the tracking tokens for the service site instances
     */
    @Override
    public void cancelTripForTrackingIdentifier(String id, List<String> trackingTokens) {
        // The id is checked against the same 36-character limit used by
        // registerTrackingIdentifier. It does not need to match the registered id.
        if ((id == null) || id.isEmpty() ||
                (id.length() > 36 )) {
            mEventBus.sendNext(new Event<>(Path.USER,
                    Type.CANCEL_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        if ((getSiteId() == null) || getSiteId().isEmpty()) {
            mEventBus.sendNext(new Event<>(Path.USER,
                    Type.CANCEL_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE, CSErrorCode.INVALID_SITE));
            return;
        }

        List<Destination> destinations = new ArrayList<Destination>();
        //if tracking tokens are not given send events for default site instance
        if ((trackingTokens == null) || trackingTokens.isEmpty()) {
            Destination destination = new Destination(getSiteId(), null);
            destinations.add(destination);
        } else {
            for(String trackingToken : trackingTokens) {
                Destination destination = new Destination(getSiteId(), trackingToken);
                destinations.add(destination);
            }
        }

        String packageName = mAppPackageName;
        // The TrackOrder is passed in the ninth ADData argument here, but in the seventh in
        // completeTripForTrackingIdentifier and stopMonitoringArrivals. Keep these argument
        // positions as they are when editing.
        ADData data = new ADData(packageName, id, null,
                getSubscription(), null, null, null,
                null, new TrackOrder(destinations), null, null,
                null, null, null);

        LocationApi.getClient().notify(adApiVersion, AccuracyLevel.HIGH.value, data,
                new Callback<TrackingInfo>() {

                    @Override
                    public void success(TrackingInfo trackingInfo,
                                        Response response) {
                        mEventBus.sendNext(new Event<>(Path.USER, Type.CANCEL_TRIP_FOR_TRACKING_IDENTIFIER,
                                Status.SUCCESS));
                    }


                    @Override
                    public void failure(RetrofitError error) {
                        Log.d(TAG, "error in stop tracking arrivals for given tracking identifier ", error);

                        Event evt = new Event<>(Path.USER, Type.CANCEL_TRIP_FOR_TRACKING_IDENTIFIER,
                                Status.FAILURE);

                        try {
                            CSErrorCode code = ErrorUtils.toErrorCode(error);
                            evt = new Event<>(Path.USER, Type.CANCEL_TRIP_FOR_TRACKING_IDENTIFIER,
                                    Status.FAILURE, code);
                            CSMonitoringSession.getImpl().getEventBus().sendNext(evt);
                        } catch (Exception e) {
                            CSMonitoringSession.getImpl().getEventBus().sendNext(evt);
                        }
                    }

                });

    }

    /**
     * {@inheritDoc}
     * <p>
     * Marks the trip specified by the tracking tokens as completed.
     * </p>
     *
     * @param id The tid for which to complete the trip
     * @param trackingTokens A list of the tracking tokens for the service site instances
     */
    @Override
    public void completeTripForTrackingIdentifier(String id, List<String> trackingTokens) {
        if ((id == null) || id.isEmpty() ||
                (id.length() > 36 )) {
            mEventBus.sendNext(new Event<>(Path.USER,
                    Type.COMPLETE_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            return;
        }

        if ((getSiteId() == null) || getSiteId().isEmpty()) {
            mEventBus.sendNext(new Event<>(Path.USER,
                    Type.COMPLETE_TRIP_FOR_TRACKING_IDENTIFIER, Status.FAILURE, CSErrorCode.INVALID_SITE));
            return;
        }

        List<Destination> destinations = new ArrayList<Destination>();
        //if tracking tokens are not given send events for default site instance
        if ((trackingTokens == null) || trackingTokens.isEmpty()) {
            Destination destination = new Destination(getSiteId(), null);
            destinations.add(destination);
        } else {
            for(String trackingToken : trackingTokens) {
                Destination destination = new Destination(getSiteId(), trackingToken);
                destinations.add(destination);
            }
        }

        String packageName = getAppPackageName();
        ADData data = new ADData(packageName, id, null,
                getSubscription(), null, null, new TrackOrder(destinations),
                null, null, null, null,
                null, null, null);

        LocationApi.getClient().notify(adApiVersion, AccuracyLevel.HIGH.value, data,
                new Callback<TrackingInfo>() {

                    @Override
                    public void success(TrackingInfo trackingInfo,
                                        Response response) {
                        mEventBus.sendNext(new Event<>(Path.USER, Type.COMPLETE_TRIP_FOR_TRACKING_IDENTIFIER,
                                Status.SUCCESS));
                    }


                    @Override
                    public void failure(RetrofitError error) {
                        Log.d(TAG, "error in stop tracking arrivals for given tracking identifier ", error);

                        Event evt = new Event<>(Path.USER, Type.COMPLETE_TRIP_FOR_TRACKING_IDENTIFIER,
                                Status.FAILURE);

                        try {
                            CSErrorCode code = ErrorUtils.toErrorCode(error);
                            evt = new Event<>(Path.USER, Type.COMPLETE_TRIP_FOR_TRACKING_IDENTIFIER,
                                    Status.FAILURE, code);
                            CSMonitoringSession.getImpl().getEventBus().sendNext(evt);
                        } catch (Exception e) {
                            CSMonitoringSession.getImpl().getEventBus().sendNext(evt);
                        }
                    }

                });
    }

    /**
     * Stops monitoring arrivals and unregisters the tracking identifier and site identifier
     * from the SDK instance.
     */
    @Override
    public void unregisterTrackingIdentifier() {
        // Stopping has to come before the identifiers are cleared, because stopMonitoringArrivals
        // reads both through the getters and fails with TRACKING_IDENTIFIER_INVALID or
        // INVALID_SITE once they are gone. The stop request is built synchronously, so clearing
        // the fields afterwards does not alter what is sent.
        stopMonitoringArrivals();

        // Clear Tid
        mTrackingIdentifier = null;

        //clear site id
        mSiteIdentifier = null;

        //Store to persisted store as well
        persistPreferences();

        mEventBus.sendNext(new Event<>(Path.USER, Type.UNREGISTER_TRACKING_ID, Status.SUCCESS));
    }

    @Override
    public void registerFCMPushToken(String token) {
        RegistrationStore.setPushToken(token);
        //clear subscription so that it is refreshed on next use
        mSubscription = null;
    }

    @Override
    public boolean handlePushNotification(RemoteMessage notification){

        Map<String, Object> payloadMap;
        SdkLogger.debug(String.format("%s: handling Push Notification", TAG));

        if(notification==null || notification.getData()==null){
            SdkLogger.debug(String.format("%s: either fcm is null or data in fcm is null", TAG));
            return false;
        }

        // The command is read from the "cscmd" data key. Only "99", "1" and "102" return true,
        // while a missing or unknown command returns false.
        String command = notification.getData().get("cscmd");
        if(command==null){
            SdkLogger.debug(String.format("%s: cscmd is null in fcm", TAG));
            return false;
        }

        if(command.equals("99")){
            Log.i(TAG, "FCM Test Successful");
            return true;
        }else if(command.equals("1")){
            Log.d(TAG, "Fetching User Location updates");

            // Updates are restarted only when both a tracking id and a site id are available,
            // possibly from preferences.
            if ((getTrackingIdentifier() == null) || getTrackingIdentifier().isEmpty()) {
                Log.i(TAG, "Tracking Identifier is not set..returning");
                return false;
            }

            if ((getSiteId() == null) || getSiteId().isEmpty()) {
                Log.i(TAG, "Site Id is not set..returning");
                return false;
            }

            cancelScheduledJob();
            scheduleJob();
            return true;
        }else if(command.equals("102")){
            // replay the received message id back to the server
            final String csrid =  notification.getData().get("csrid");
            // The "csrid" value is echoed back as given, even if it is null.
            payloadMap = new HashMap<>();
            payloadMap.put("csrid", csrid);
            List<ADStory> stories = new ArrayList<>();
            stories.add(new ADStory("fcm-test", payloadMap, null, null));
            ADData adData = new ADData(ElvetroConfig.getInstance().getPackageName(),
                    "test_fcm", stories);
            LocationApi.getClient().tell(adApiVersion, adData, new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    SdkLogger.debug(String.format("%s:Successfully replayed the the fcm message %s to the server",TAG, csrid));
                }

                @Override
                public void failure(RetrofitError error) {
                    SdkLogger.debug(String.format("%s:Unsuccessful in replaying the fcm message %s to the server due to %s",TAG, csrid, error.toString()));
                }
            });
            // Returns true as soon as the reply is queued. Its outcome is only logged and does not
            // change the return value.
            return true;
        }else{
            SdkLogger.debug(String.format("%s: unknown command", TAG));
        }

        return false;
    }

    boolean canSetRepeatingAlarm(){
        return setRepeatingAlarm;
    }


    private void cancelScheduledJob(){
        // Construct the intent that executes the UserLocationUpdateReceiver
        Intent intent = new Intent(mContext, UserLocationUpdateReceiver.class);
        intent.putExtra("fetch_customer_AD",
                USER_LOCATION_UPDATE_REQUEST_CODE);
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, USER_LOCATION_UPDATE_REQUEST_CODE,
                intent, PendingIntent.FLAG_IMMUTABLE);

        // Cancel the pending alarm for the user location updates
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, USER_LOCATION_UPDATE_TIME_SECS);
        // AlarmManager.cancel matches a PendingIntent by request code and intent component, not by
        // extras. USER_LOCATION_UPDATE_REQUEST_CODE and UserLocationUpdateReceiver must therefore
        // stay the same as those used when the repeating alarm is set.
        am.cancel(pIntent);
        // Cleared here and raised again in scheduleJob. A cancel followed by a schedule leaves
        // canSetRepeatingAlarm true, while a cancel alone leaves it false.
        setRepeatingAlarm = false;
    }


    private void scheduleJob() {
        // The flag is raised before the broadcast is sent, so canSetRepeatingAlarm already reports
        // true when the broadcast is delivered.
        setRepeatingAlarm = true;
        Intent intent = new Intent(mContext, UserLocationUpdateReceiver.class);
        intent.putExtra("fetch_customer_AD",
                CSMonitoringSessionImpl.USER_LOCATION_UPDATE_REQUEST_CODE);
        // Goes through the static getContext, which returns null when no session instance is
        // registered in CSMonitoringSession.siteOpsSessionInstance.
        getContext().sendBroadcast(intent);
    }

    void setAlarmInterval(int alarmInterval){
        mAlarmInterval = alarmInterval;
    }

    int getAlarmInterval(){
        return mAlarmInterval;
    }
    /**
     * Returns the subscription structure to be used for the current instance.
     * @return subscription structure appropriate for the current instance
     */
    public Subscription getSubscription() {
        // The cached subscription is built once and reused by updateTrip, cancelTrip and
        // completeTrip. The cache is cleared by setUserInfo and when a push token is registered.
        if (mSubscription != null)
            return mSubscription;

        //get details from persisted data
        String pushToken = RegistrationStore.getPushToken();
        // When no push token is registered, a fixed placeholder token is sent in its place.
        if (TextUtils.isEmpty(pushToken))
            pushToken = "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff";

        // The phone number is read from preferences rather than from mSmsPhoneNo. This still sees
        // a value written by persistPreferences, because apply updates the in-memory preferences
        // at once.
        String userPhoneNumber = mPreferences.getString("sms_phone_no", null);

        // The last argument is "true" here, whereas getUnsubscribeSubscription passes "false".
        mSubscription =  new Subscription(mAppPackageName, mDeviceId, pushToken,
                userPhoneNumber, "true");

        return mSubscription;
    }

    /**
     * All three values are written together. Any field that is null removes its key, so later
     * reads through getString fall back to the null default.
     */
    private void persistPreferences() {
        mPreferences.edit().
                putString(mContext.getString(R.string.KEY_TRACKING_ID), mTrackingIdentifier)
                .putString(KEY_SITE_ID, mSiteIdentifier)
                .putString("sms_phone_no", mSmsPhoneNo)
                .apply();
    }

    /**
     * Registers a Site Id with the SDK instance
     * @param siteId   Registers a Site Identifier provided by the Elvetro back-end.
     */
    private void registerSite(String siteId) {
        if ((siteId == null) || siteId.isEmpty()) {
            Log.i(TAG, "Cannot Register site Id as it is null");
            return;
        }

        // A rejected site id sends no event and leaves the previous mSiteIdentifier and its
        // persisted value in place.
        if(siteId.length()> 36) {
            Log.d(TAG, String.format("%s: Cannot Register Site Id " +
                            "as length of site id: %d which is greater than allowed max length: %d",
                    TAG, siteId.length(), 36));
            return;
        }

        //Store Site information
        mSiteIdentifier = siteId;

        //Store to persisted store as well
        persistPreferences();
    }
}
