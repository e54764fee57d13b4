package com.taltelin.mobile.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taltelin.mobile.arrive.ElvetroArriveEventWrapper;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;

/**
 * Listens for messages from FCM (Firebase Cloud Messaging) and passes them on to their handlers.
 */
public class TaltelinFirebaseMessagingeService extends FirebaseMessagingService
        implements TaltelinContextProvider {

    /**
     * Marketing Cloud pushes go to its SDK and every other message goes to elvetro handling.
     * requestSdk runs the callback once the SDK is ready, so handling may finish after this method
     * returns.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        // check if this is a push from marketing cloud
        if (PushMessageManager.isMarketingCloudPush(remoteMessage)) {
            // acquire the marketing cloud sdk and handle the messages from the controlling context
            MarketingCloudSdk.requestSdk(sdk ->
                    sdk.getPushMessageManager().handleMessage(remoteMessage)
            );
        } else {
            ElvetroArriveEventWrapper.handleRemoteNotification(remoteMessage);
        }

    }

    /**
     * Each refreshed FCM token is passed to Marketing Cloud once its SDK is ready.
     */
    @Override
    public void onNewToken(final String newToken) {
        // acquire the marketing cloud sdk and set the push token with the controlling context
        MarketingCloudSdk.requestSdk(sdk ->
                sdk.getPushMessageManager().setPushToken(newToken)
        );
    }

    /**
     * The application class must implement TaltelinContextProvider, or this cast throws
     * ClassCastException.
     */
    @Override
    public TaltelinContext getTaltelinContext() {
        return ((TaltelinContextProvider) getApplication()).getTaltelinContext();
    }
}
