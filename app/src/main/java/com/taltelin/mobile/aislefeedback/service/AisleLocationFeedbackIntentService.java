/*
 * Submits aisle location feedback on a worker thread and reports the outcome through a Messenger.
 * Callers build the request with getFeedbackIntent, which packs the feedback fields and a
 * Messenger wrapping their Handler as extras. onHandleIntent later reads those extras, builds an
 * AisleLocationFeedback and passes it to the injected web service adapter. The reply Message's
 * Bundle is empty on success or holds the exception text under "ERROR" on failure. An
 * authenticated request with any other action gets no reply.
 */
package com.taltelin.mobile.aislefeedback.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.taltelin.mobile.aislefeedback.domain.AisleLocationFeedback;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.log.Log;

import dagger.android.DaggerIntentService;

import javax.inject.Inject;

/**
 * The intent service for aisle location feedback.
 *
 */
public class AisleLocationFeedbackIntentService extends DaggerIntentService implements TaltelinContextProvider {

    /**
     * The type of action being requested.
     */
    protected static final String ACTION_TYPE = "actionType";

    /**
     * The feedback action.
     */
    protected static final String ACTION_POST_FEEDBACK = "postFeedback";

    /**
     * The product upc value.
     */
    protected static final String EXTRA_UPC = "upc";

    /**
     * The store's division code.
     */
    protected static final String EXTRA_DIVISION = "division";

    /**
     * The store's number.
     */
    protected static final String EXTRA_STORE = "store";

    /**
     * The aisleNumber number where the customer found or expected to find the item.
     */
    protected static final String EXTRA_AISLE = "aisleNumber";

    /**
     * The customer supplied comment.
     */
    protected static final String EXTRA_COMMENT = "comment";

    /**
     * The reason why this location is incorrect.
     */
    protected static final String EXTRA_REASON = "reason";

    /**
     * The key for the messenger that receives the call back messages.
     */
    protected static final String MESSAGE_HANDLER = "messageHandler";

    /**
     * The logger tag.
     */
    private static final String LOG_TAG = "AisleLocationFeedbackIntentService";

    /**
     * The name of the application used to submit the feedback.
     */
    private static final String APPLICATION_NAME = "Mobile";

    /**
     * Adapter between the app and the Web based service.
     */
    @Inject
    AisleLocationFeedbackWebServiceAdapter aisleLocationFeedbackWebServiceAdapter;

    /**
     * Constructor.
     */
    public AisleLocationFeedbackIntentService() {
        // IntentService uses this name for its worker thread, which handles queued intents one at
        // a time.
        super(LOG_TAG);
    }


    /**
     * Any field may be null, since extras are stored as given. The Messenger is what lets the
     * service post the result back to the caller's Handler thread.
     */
    public static Intent getFeedbackIntent(Context context,
            Handler handler,
            String productUpc,
            String divisionCode,
            String storeNumber,
            String aisleNumber,
            String customerSuppliedComment,
            String identifiedReason) {
        Intent serviceIntent = new Intent(context, AisleLocationFeedbackIntentService.class);
        serviceIntent.putExtra(AisleLocationFeedbackIntentService.ACTION_TYPE,
                AisleLocationFeedbackIntentService.ACTION_POST_FEEDBACK);
        serviceIntent.putExtra(AisleLocationFeedbackIntentService.EXTRA_UPC, productUpc);
        serviceIntent.putExtra(AisleLocationFeedbackIntentService.EXTRA_DIVISION, divisionCode);
        serviceIntent.putExtra(AisleLocationFeedbackIntentService.EXTRA_STORE, storeNumber);
        serviceIntent.putExtra(AisleLocationFeedbackIntentService.EXTRA_AISLE, aisleNumber);
        serviceIntent.putExtra(AisleLocationFeedbackIntentService.EXTRA_COMMENT, customerSuppliedComment);
        serviceIntent.putExtra(AisleLocationFeedbackIntentService.EXTRA_REASON, identifiedReason);
        serviceIntent.putExtra(AisleLocationFeedbackIntentService.MESSAGE_HANDLER,
                new Messenger(handler));
        return serviceIntent;
    }

    /**
     * The user check runs before the action check, so a signed-out caller is told success whatever
     * the action.
     */
    @Override
    protected void onHandleIntent(final Intent intent) {
        final String actionType = intent.getStringExtra(ACTION_TYPE);

        // The component is looked up per intent, so the auth state used is the one current when
        // the intent is handled, not when it was queued.
        final TaltelinUserManagerComponent userManagerComponent = getTaltelinContext()
                .getComponent(TaltelinUserManagerComponent.class);

        // unauthenticated users are answered with success without submitting anything
        if (!userManagerComponent.isAuthenticated()) {
            sendServiceSuccessMessage(intent);
        } else if (ACTION_POST_FEEDBACK.equals(actionType)) {
            // Exceptions from building the feedback or from the adapter call both land in the
            // catch, so success is sent only after submitCustomerFeedback returns normally.
            try {
                String divisionCode = intent.getStringExtra(EXTRA_DIVISION);
                String storeNumber = intent.getStringExtra(EXTRA_STORE);
                String productUpc = intent.getStringExtra(EXTRA_UPC);
                String aisleNumber = intent.getStringExtra(EXTRA_AISLE);
                String customerSuppliedComment = intent.getStringExtra(EXTRA_COMMENT);
                String identifiedReason = intent.getStringExtra(EXTRA_REASON);

                // The constructor order differs from getFeedbackIntent's: UPC first, then
                // division, store, aisle, comment, the fixed APPLICATION_NAME and the reason.
                AisleLocationFeedback aisleFeedback = new AisleLocationFeedback(productUpc,
                        divisionCode,
                        storeNumber,
                        aisleNumber,
                        customerSuppliedComment,
                        APPLICATION_NAME,
                        identifiedReason);
                aisleLocationFeedbackWebServiceAdapter.submitCustomerFeedback(aisleFeedback);
                sendServiceSuccessMessage(intent);
            } catch (Exception e) {
                sendServiceErrorMessage(intent, e);
            }
        }
    }

    private void sendServiceSuccessMessage(Intent intent) {
        Log.v(LOG_TAG, "locationFeedbackService returned success");
        sendMessage(intent, new Bundle());
    }

    private void sendServiceErrorMessage(Intent intent, Exception e) {
        Log.e(LOG_TAG, "locationFeedbackService returned an error: " + e.getMessage());
        sendMessage(intent, getErrorBundle(e.getMessage()));
    }

    /**
     * The "ERROR" key is what marks a failure for the receiver; it is set even when the exception
     * has no message, with a null value.
     */
    private Bundle getErrorBundle(String errorMessage) {
        Bundle errorBundle = new Bundle();
        errorBundle.putString("ERROR", errorMessage);
        return errorBundle;
    }

    /**
     * Message.obtain reuses a pooled Message. The intent must carry the Messenger that
     * getFeedbackIntent put there. A RemoteException, such as when the receiving Handler's process
     * is gone, is only logged, so that outcome is lost.
     */
    private void sendMessage(Intent intent, Bundle bundle) {
        Message msg = Message.obtain();
        msg.setData(bundle);
        try {
            Messenger messenger =
                    intent.getParcelableExtra(MESSAGE_HANDLER);
            messenger.send(msg);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "sendMessage had an error", e);
        }
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        // The Application must implement TaltelinContextProvider, or this cast throws
        // ClassCastException.
        return ((TaltelinContextProvider) getApplication()).getTaltelinContext();
    }
}
