package com.taltelin.mobile.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.cache.BootstrapFeatureCache;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.service.ServiceEvent;
import com.taltelin.mobile.store.model.StoreId;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.BootstrapNotifier;
import com.taltelin.mobile.util.fraudcheck.ThreatMetrixFraudService;
import com.taltelin.mobile.util.log.Log;

import dagger.android.DaggerIntentService;

import javax.inject.Inject;

/**
 * Handles starting and notifying the callback of the intentService for the
 * bootstrap to fetch the bootstrap data and set it in the cache.
 */
public class BootstrapFeaturesIntentService extends DaggerIntentService {
    /**
     * Missing EXTRA_ACTION defaults to ACTION_APP_BOOTSTRAP. Any other value runs the ThreatMetrix
     * branch.
     */
    private static final String EXTRA_ACTION = "action";
    private static final int ACTION_APP_BOOTSTRAP = 0;
    private static final int ACTION_INIT_THREATMETRIX = 1;

    /**
     * Message id
     */
    private static final int ID_SERVICE = 102;
    

    private static final String LOG_TAG = "BootstrapFeaturesIntentService";

    /**
     * The handler travels as a Messenger, so the reply is delivered on the handler's thread.
     */
    public static final String BOOTSTRAP_HANDLER = "bootstrapHandler";
    public static final String BOOTSTRAP_USE_CACHE = "useCache";
    public static final String EXTRA_STORE_ID = "storeID";
    public static final String DIVISION = "division";
    public static final String STORE = "store";

    @Inject
    BootstrapServiceRepository bootstrapRepository;

    @Inject
    ThreatMetrixFraudService threatMetrixFraudService;

    @Inject
    TaltelinUserManagerComponent userManagerComponent;

    @Inject
    BootstrapNotifier bootstrapNotifier;

    /**
     * Returns the intent to fetch bootstrap data.
     * @param context The current context.
     * @param handler The post execute handler.
     * @return The intent to fetch bootstrap data.
     */
    public static Intent buildGetBootstrapWithCacheIntent(Context context, Handler handler) {
        return buildGetBootstrapWithCacheIntent(context)
            .putExtra(BOOTSTRAP_HANDLER, new Messenger(handler));
    }

    /**
     * Returns the intent to fetch bootstrap data.
     * @param context The current context.
     * @return The intent to fetch bootstrap data.
     */
    public static Intent buildGetBootstrapWithCacheIntent(Context context){
        Intent intent = new Intent(context, BootstrapFeaturesIntentService.class);
        intent.putExtra(BOOTSTRAP_USE_CACHE, true);
        intent.putExtra(EXTRA_ACTION, ACTION_APP_BOOTSTRAP);
        return intent;

    }

    /**
     * Returns the intent to fetch bootstrap data.
     * @param context The current context.
     * @param handler The post execute handler.
     * @return The intent to fetch bootstrap data.
     */
    public static Intent buildGetBootstrapNoCacheIntent(Context context, Handler handler) {
        Intent intent = new Intent(context, BootstrapFeaturesIntentService.class);
        if (handler != null) {
            intent.putExtra(BOOTSTRAP_HANDLER, new Messenger(handler));
        }
        intent.putExtra(BOOTSTRAP_USE_CACHE, false);
        intent.putExtra(EXTRA_ACTION, ACTION_APP_BOOTSTRAP);
        return intent;

    }

    /**
     * Returns the intent to fetch bootstrap data.
     * @param context The current context.
     * @param handler The post execute handler.
     * @param storeID the storID for which we should get the store information
     * @return The intent to fetch bootstrap data.
     */
    public static Intent noCacheStoreIdIntent(Context context, Handler handler,
                                              @NonNull final StoreId storeID) {

        Intent intent = new Intent(context, BootstrapFeaturesIntentService.class)
                .putExtra(BOOTSTRAP_USE_CACHE, false)
                .putExtra(EXTRA_ACTION, ACTION_APP_BOOTSTRAP)
                .putExtra(EXTRA_STORE_ID, storeID);

        if (handler != null) {
            intent.putExtra(BOOTSTRAP_HANDLER, new Messenger(handler));
        }
        return intent;

    }

    /**
     * Constructor.
     */
    public BootstrapFeaturesIntentService() {
        super("BootstrapAppFeatureIntentService");
    }

    /**
     * Attaches the base context before handling so getApplicationContext works. ContextWrapper
     * throws IllegalStateException if a base context is already set.
     */
    public void onHandleIntent(Intent intent, Context baseContext){
        super.attachBaseContext(baseContext);
        onHandleIntent(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent returns without posting any event or message.
        if (intent == null) {
            return;
        }
        int action = intent.getIntExtra(EXTRA_ACTION, ACTION_APP_BOOTSTRAP);
        String division = intent.getStringExtra(DIVISION);
        String storeNumber = intent.getStringExtra(STORE);
        // The store comes from EXTRA_STORE_ID, or else from the DIVISION and STORE extras. Without
        // either, the fetch gets a null storeId.
        StoreId storeId = intent.hasExtra(EXTRA_STORE_ID) ? (StoreId) intent.getExtras().get(EXTRA_STORE_ID)
                : (division == null || storeNumber == null) ? null : new StoreId(division, storeNumber);

        if (action == ACTION_APP_BOOTSTRAP) {

            Messenger messenger = intent.getParcelableExtra(BOOTSTRAP_HANDLER);
            Message msg = Message.obtain();
            boolean useCache = intent.getBooleanExtra(BOOTSTRAP_USE_CACHE, false);
            Log.d(LOG_TAG, "BootstrapIntentService use cache: " + useCache);

            Bundle data = new Bundle();
            try {
                Log.v(LOG_TAG, "preferred store processing onHandleIntent invoked");
                BootstrapFeatureCache cache = BootstrapFeatureCache.getInstance();

                // The cache is used only when asked for and still valid for the current
                // TaltelinContext. Otherwise a fresh fetch fills the same cache instance.
                if (useCache && cache.isCacheValid(getTaltelinContext())) {
                    data.putParcelable("EXTRA_BUNDLE_BOOTSTRAP_CACHE_KEY", cache);
                } else {
                    // get() blocks the service's worker thread until the repository finishes.
                    BootstrapResult result = bootstrapRepository.getLegacyBootstrapResponse(cache, storeId).get();
                    if(result.getException() != null){
                        Log.d(LOG_TAG, "BootstrapIntentService returned an error: " + result.getException().getMessage());
                        // An error only puts "ERROR" in the bundle. The cache is not sent, and the
                        // event below is still posted as Success, so listeners check for that key.
                        data.putString("ERROR", result.getException().getMessageToDisplay());
                    } else {
                        data.putParcelable("EXTRA_BUNDLE_BOOTSTRAP_CACHE_KEY", cache);
                    }
                }
            } catch (Exception e) {
                Log.d(LOG_TAG, "BootstrapIntentService returned an error: " + e.getMessage());
                // This also catches a ClassCastException from getTaltelinContext when the
                // application is not a TaltelinContextProvider.
                data.putString("ERROR", e.getMessage());
            }
            try {
                msg.setData(data);
                // Intents built without a handler carry no Messenger. They are answered only
                // through the event below.
                if(messenger != null){
                    messenger.send(msg);
                }
                // Post ServiceEvent for intent that is sent using startService()
                sendServiceEventEvent(msg);
            } catch (RemoteException r) {
                Log.d(LOG_TAG, "BootstrapFeaturesIntentService had an error sending " +
                        "message.", r);
                sendServiceErrorEvent(msg);
            }
        } else {
            // No message or event is sent for this action.
            bootstrapRepository.initializeThreatMetrixFraudService();
        }
    }

    private TaltelinContext getTaltelinContext() {
        return ((TaltelinContextProvider) getApplicationContext()).getTaltelinContext();
    }

    private void sendServiceEventEvent(Message msg) {
        ServiceEvent serviceEvent =
                new BootstrapFeaturesServiceEvent(ServiceEvent.ServiceResponseType.Success);
        serviceEvent.setData(msg.getData());
        serviceEvent.post();

        Log.v(LOG_TAG,
                "preferred store processing " +
                        "sendServiceEventEvent has posted BootstrapFeaturesServiceEvent event");
        if (msg.getData().containsKey("ERROR")) {
            bootstrapNotifier.bootstrapRefreshed(BootstrapNotifier.BootstrapCallStatus.Failure.INSTANCE);
            return;
        }
        BootstrapNotifier.AuthenticationState authenticationState =
                BootstrapNotifier.AuthenticationState.Unauthenticated;

        // Authentication is read when the notification is sent, not when the fetch started.
        if(userManagerComponent.isAuthenticated()) {
            authenticationState = BootstrapNotifier.AuthenticationState.Authenticated;
        }

        bootstrapNotifier.bootstrapRefreshed(new BootstrapNotifier.BootstrapCallStatus.Success(authenticationState));
    }

    private void sendServiceErrorEvent(Message msg) {
        ServiceEvent serviceEvent =
                new BootstrapFeaturesServiceEvent(ServiceEvent.ServiceResponseType.Error);
        serviceEvent.setData(msg.getData());
        // The error code is always 0. The message is null when only the send failed, since no
        // "ERROR" was put in the bundle then.
        serviceEvent.setError(0, msg.getData().getString("ERROR"));
        serviceEvent.post();

        bootstrapNotifier.bootstrapRefreshed(BootstrapNotifier.BootstrapCallStatus.Failure.INSTANCE);
    }

    /**
     * ServiceEventType for Bootstrap Features
     */
    public class BootstrapFeaturesServiceEvent extends ServiceEvent {

        /**
         * Constructor
         */
        BootstrapFeaturesServiceEvent(ServiceResponseType type) {
            super(type);
        }
    }
}
