package com.elvetro.sdk;

import android.content.Context;

import com.elvetro.sdk.util.SdkLogger;
import com.elvetro.sdk.config.CSEnvironment;
import com.elvetro.sdk.config.ElvetroConfig;
import com.elvetro.sdk.credentialprovider.BearerTokenCredentialProvider;
import com.elvetro.sdk.credentialprovider.ElvetroBasicCredentialProvider;
import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.EventBus;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.model.CSUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * An abstract class that sets up data shared by all session APIs
 *
 * An instance of this class should never be created for direct use. Use {@link CSMonitoringSession}
 * and {@link CSUserSession} for their respective functionalities.
 */

public abstract class CSSession {

    /**
     * Events are buffered until this many are held. The tenth accepted event triggers one request
     * carrying all ten, and up to nine stay in memory until then.
     */
    private static final int BUFFER_STORIES_NUM = 10;

    protected static final String DEFAULT_GCM_REGISTRATION_ID = "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff";

    protected static final String KEY_SMS_PHONE_NO = "sms_phone_no";
    /**
     * Tracking identifiers longer than this are rejected before an acknowledgement is sent. For
     * example, 36 characters pass and 37 are refused.
     */
    protected static final int TRACKING_ID_MAX_LENGTH = 36;

    private static final String TAG = "CSSession";

    // Event Bus to enable communication of events between SDK and the library consumer
    protected EventBus mEventBus = null;

    // Decides the Ad API version for the API we are using.
    protected String adApiVersion = "2017-05-31";

    protected String etaApiVersion = "2018-09-12";

    // Stories buffered until enough are collected to send to the server
    private List<ADStory> mADStories = null;

    /**
     * Initializes the {@link ElvetroConfig} and LocationApi objects
     *
     * @param context
     *          An object of android.content.Context for which the request is being made
     * @param remoteCredentialProvider
     *          A {@link ElvetroBasicCredentialProvider} which authenticates the SDK to use the Elvetro API.
     */
    CSSession(Context context, ElvetroBasicCredentialProvider remoteCredentialProvider) {
        // Config is initialised before LocationApi.init. setEnvironment re-runs LocationApi.init
        // after changing the config so that clients share current settings, so this order matches
        // that.
        ElvetroConfig.init(context, remoteCredentialProvider);

        LocationApi.init();

        // Every construction creates a new bus. Subscribers of an earlier session's bus do not
        // receive this session's events.
        mEventBus = new EventBus();

        mADStories = new ArrayList<ADStory>();

        // Bearer-token credentials move both the ad and ETA API versions to the newer date. Any
        // other provider keeps the field defaults.
        if (remoteCredentialProvider instanceof BearerTokenCredentialProvider) {
            adApiVersion = "2018-11-27";
            etaApiVersion = "2018-11-27";
        }

    }

    /**
     * @return The CSSession's version.
     */
    public static String getSDKVersion(){
        return "3.3.0";
    }

    /**
     * Helper method to know if the current event require tracking token and siteid info
     * @param csEvent  The event based on which the role of the event is to be determined
     * @return true if the event requires tracking token or siteid info
     */
    private boolean requiresTokenAndSiteInfo(CSEvent csEvent) {
        // Only these five events need both a token id and a site id. All others are buffered even
        // when both are null.
        switch (csEvent) {
            case USER_READY:
            case USER_ISSUE_RAISED:
            case USER_ISSUE_RESOLVED:
            case LOCATED_USER_AT_SITE:
            case FAILED_TO_LOCATE_USER_AT_SITE:
                return true;
            default:
                return false;


        }
    }


    /**
     * Retrieves the event bus o/p stream
     *
     * @return
     *         An observable representing the event bus o/p stream
     */
    public EventBus getEventBus(){
        return mEventBus;
    }

    /**
     * Register Firebase Cloud Messaging PushNotification token.
     *
     * @param token
     * 			The FCM token of the mobile app
     */
    public abstract void registerFCMPushToken(String token);


    /**
     *
     * @param csEvent
     *              An enum value representing the input datapoint received from the application
     *
     * @param csTrackingIdentifier
     *              A string value representing the tracking identifier associated with the SDK
     * @param csTokenId
     *              A string identifying the tracking token specific to an open trip that caused the
     *              event. To send a CSEvent of USER_READY, USER_ISSUE_RAISED,
     *              USER_ISSUE_RESOLVED, LOCATED_USER_AT_SITE or FAILED_TO_LOCATE_USER_AT_SITE,
     *              this parameter is required. If the tokenID is not set,
     *              the event is not sent.
     *
     * @param siteID
     *              An string value representing the CSIN of the site.
     *              To send a CSEvent of USER_READY, USER_ISSUE_RAISED,
     *              USER_ISSUE_RESOLVED, LOCATED_USER_AT_SITE or FAILED_TO_LOCATE_USER_AT_SITE,
     *              this parameter is required. If the site ID is not set,
     *              the event is not sent.
     * @param extraInformation
     *              a key value pair entered by the user of SDK
     */
    public void sendEvent(final CSEvent csEvent, String csTrackingIdentifier, final String csTokenId, final String siteID, final Map<String, Object> extraInformation){

        // No need to send events if there is no tracking identifier
        if ((csTrackingIdentifier == null) || (csTrackingIdentifier.isEmpty())) {
            // Only a missing tracking identifier is reported on the event bus. A missing site id
            // or token id below is only logged, and the event is dropped.
            mEventBus.sendNext(new Event<Object>(Path.EXTRA_INFORMATION, Type.SEND, Status.FAILURE, CSErrorCode.TRACKING_IDENTIFIER_INVALID));
            SdkLogger.log(String.format("%s: Tracking identifier is not set, hence, cannot send event %s to the server. Returning.", TAG, csEvent.toString()));
            return;
        }

        //checking for keys present in event
        if (requiresTokenAndSiteInfo(csEvent)){
            //Cannot send events if null or empty site ID

          if ((siteID == null) || (siteID.isEmpty())) {
              SdkLogger.log(String.format("%s: siteIdentifier is either null or empty for event %s , hence, cannot send event to the server. Returning", TAG, csEvent.toString()));
            return;
          }

            //Cannot send events if null or empty token id
            if ((csTokenId == null) || (csTokenId.isEmpty())) {
                SdkLogger.log(String.format("%s: Tracking Token is either null or empty for event %s , hence, cannot send event to the server. Returning", TAG, csEvent.toString()));
                return;
            }
        }

        // if mADStories is null, initialize it as a new ArrayList
        if (mADStories == null)
        {
            mADStories = new ArrayList<>();
        }

        // Validation runs before buffering, so rejected events never take a slot in the batch.
        mADStories.add(new ADStory(csEvent.toString(), extraInformation, siteID, csTokenId));

        // For example, the ninth buffered event only logs its count and returns.
        if(mADStories.size() < BUFFER_STORIES_NUM ){
            SdkLogger.log(String.format("%s: Number of stories is %d, hence, returning", TAG, mADStories.size()));
            return;
        }

        SdkLogger.log(String.format("%s: Number of stories is %d, sending to server", TAG, mADStories.size()));
        // The list is copied and then cleared, so the request owns its own list and later events
        // start a fresh batch. On failure the batch is not re-queued; only a failure event is
        // posted.
        final ArrayList<ADStory> adStoriesToSendToServer = new ArrayList<>(mADStories);
        mADStories.clear();

        // The whole batch is tagged with the tracking identifier of the call that filled the
        // buffer, even if earlier stories arrived with a different one.
        ADData adData = new ADData(ElvetroConfig.getInstance().getPackageName(), csTrackingIdentifier, adStoriesToSendToServer);

        LocationApi.getClient().tell(adApiVersion, adData, new Callback<Response>() {
            @Override
            public void success(Response defaultResponse, Response response) {
                // Nothing to do on success
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                SdkLogger.log(String.format("%s: Failed to send event %s to the server", TAG, csEvent.toString()));
                mEventBus.sendNext(new Event<Object>(Path.EXTRA_INFORMATION, Type.SEND, Status.FAILURE, retrofitError));
            }
        });
    }


    /**
     * Sets the CSSDK state to correspond to the target environment.
     *
     * @param environment
     *          An enum value of type {@link CSEnvironment}
     */

    public void setEnvironment(CSEnvironment environment) {
        // The old value is read before setting. LocationApi is rebuilt only on a real change, so
        // setting the current environment again does nothing more than store it.
        boolean environmentChanged = (environment != ElvetroConfig.getInstance().getEnvironment());
        ElvetroConfig.getInstance().setEnvironment(environment);
        if (environmentChanged) {
            //Switching environments, ensure that any existing REST API clients share the current settings
            LocationApi.init();
        }
    }

    /**
     * Updates the User Info fields.
     *
     * @param customerInfo
     *                    A {@link CSUserInfo} model object with updates for customer info
     */
    public abstract void setUserInfo(CSUserInfo customerInfo);


}
