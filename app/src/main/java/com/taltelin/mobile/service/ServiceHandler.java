package com.taltelin.mobile.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.util.log.Log;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

/**
 * A ServiceHandler retrieves and dispatches service events.
 * 
 * In order for a Service to provide a two-way communication channel with its client, ServiceHandler
 * and a corresponding children are used. During normal operations ServiceHandler's should be accessed
 * via {@link com.taltelin.mobile.service.ServiceHandlerFactory}. The ServiceHandlerFactory is a strategy interface that is used whenever a
 * {@link android.app.Activity} requires a the handling capabilities of a ServiceHandler. A ServiceHandler represents
 * one kind of communication with a Service. A Service for example may handle various requests and filter
 * them by &quot;task&quot;. A ServiceHandler is specific to a &quot;task&quot;.
 */

public abstract class ServiceHandler extends Handler implements TaltelinContextProvider {

	/**
	 * Keys looked for in a result Bundle; _handleMessage tests them in a fixed order, not in the
	 * order declared here.
	 */
	public static final String SERVICE_ERROR_NO_PREFERRED_STORE = "nopreferredstore";
	public static final String SERVICE_ERROR_LOCKED = "locked";
	public static final String SERVICE_ERROR_PASSWORD_EXPIRED = "passwordexpired";
	public static final String SERVICE_ERROR_BADCREDS = "badcredentials";
	public static final String STATUS_CODE = "STATUS_CODE";
	public static final String SERVICE_ERROR_NO_SHOPPER_CARD = "noshoppercard";
	public static final String SERVICE_ERROR_UNCONFIRMED = "unconfirmed";
	public static final String SERVICE_ERROR = "ERROR";
    public static final String SERVICE_ERROR_PHARMACY_UNAUTHORIZED = "SERVICE_ERROR_PHARMACY_UNAUTHORIZED";

    private String name;
    /**
     * Starts ready, so messages dispatch at once until a caller pauses the handler.
     */
    private boolean receiverReady = true;
    /**
     * Bundles that arrive while paused, drained in arrival order on the next switch to ready.
     * There is no size limit; clearQueue() drops them.
     */
    private Queue<Bundle> messageQueue = new LinkedList<>();
    /**
     * Weak references, so a handler that outlives its Activity does not keep it alive; either may
     * yield null once the referent is collected.
     */
    private WeakReference<TaltelinContextProvider> taltelinContextProvider;

    private WeakReference<Activity> activity;

    @Deprecated
    public ServiceHandler() {
    }

    @Deprecated
    public ServiceHandler(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // If the Activity is not a TaltelinContextProvider, no provider is recorded and
        // getTaltelinContext() returns null.
        updateTaltelinContextProvider(activity);
    }

    /**
     * Queues incoming messages while the receiver is not ready; otherwise the appropriate
     * message handling method is invoked immediately. Messages are ignored while the handler
     * is not enabled.
     */
    @Override
    public void handleMessage(Message msg) {
        // Checked before queueing, so messages that arrive while disabled are dropped, never
        // queued for later.
        if (!isEnabled()) {
            Log.v(getLogTag(), "Handler is not enabled.");
            return;
        }

        // Android supplies an empty Bundle when the message carries none, and an empty Bundle
        // reaches onSuccess.
        Bundle data = msg.getData();

        if (receiverReady) {
            Log.v(getLogTag(), "dispatching message.");
            _handleMessage(data);
        }
        else {
            Log.v(getLogTag(), "queueing message.");
            messageQueue.add(data);
        }
    }

    /**
     * Only the presence of a key matters, not its value. With several error keys, only the first
     * match in this order fires. Queued bundles drained through here bypass isEnabled().
     */
    private void _handleMessage(Bundle data) {
        if (data.containsKey(SERVICE_ERROR)) {
            onError(data.getString(SERVICE_ERROR));
        }
        else if (data.containsKey(SERVICE_ERROR_NO_SHOPPER_CARD)) {
            onErrorNoShopperCard(data.getString(SERVICE_ERROR_NO_SHOPPER_CARD));
        }
        else if (data.containsKey(SERVICE_ERROR_NO_PREFERRED_STORE)) {
            onErrorNoPreferredStore(data);
        }
        else if (data.containsKey(SERVICE_ERROR_UNCONFIRMED)) {
            onErrorUnconfirmed(data.getString(SERVICE_ERROR_UNCONFIRMED));
        }
        else if (data.containsKey(SERVICE_ERROR_LOCKED)) {
            onErrorLocked(data.getString(SERVICE_ERROR_LOCKED));
        }
        else if (data.containsKey(SERVICE_ERROR_PASSWORD_EXPIRED)) {
            onErrorPasswordExpired(data.getString(SERVICE_ERROR_PASSWORD_EXPIRED));
        }
        else if (data.containsKey(SERVICE_ERROR_BADCREDS)) {
            onErrorBadCreds(data.getString(SERVICE_ERROR_BADCREDS));
        }
        else if (data.containsKey(SERVICE_ERROR_PHARMACY_UNAUTHORIZED)) {
            onErrorPharmacyUnauthorized();
        }
        else {
            // Any Bundle without a recognised error key counts as success, including an empty one.
            onSuccess(data);
        }
        // Runs after every branch, error or success.
        onAfterHandleMessage(data);
	}

    /**
     * Callback for success of the service
     */
    public abstract void onSuccess(Bundle b);

    /**
     * Callback for when account is locked
     * @param statusString the error status as a string
     */
    public void onErrorLocked(String statusString) {
        Log.e(getLogTag(), "***** Unexpected call to onErrorLocked " +statusString + "*********");
    }

    /**
     * Callback for invalid password
     * @param statusString the error status as a string
     */
    public void onErrorBadCreds(String statusString) {
        Log.e(getLogTag(), "***** Unexpected call to onErrorBadCreds " +statusString + "*********");
    }

    /**
     * Callback for no preferred store
     */
    public void onErrorNoPreferredStore(Bundle data) {
        // getString may return null here and is concatenated as "null".
        Log.e(getLogTag(),"***** Unexpected call to onErrorNoPreferredStore "+data.getString(SERVICE_ERROR_NO_PREFERRED_STORE)+"*********");

    }

    /**
     * Callback for password expired
     * @param statusString the error status as a string
     */
    public void onErrorPasswordExpired(String statusString) {
        Log.e(getLogTag(), "***** Unexpected call to onErrorPasswordExpired " +statusString + "*********");
    }

    /**
     * Callback for action unconfirmed
     * @param statusString the error status as a string
     */
    public void onErrorUnconfirmed(String statusString) {

    }

    /**
     * Callback for if account has no shopper card
     * @param statusString the error status as a string
     */
    public void onErrorNoShopperCard(String statusString) {
        Log.e(getLogTag(), "***** Unexpected call to onErrorNoShopperCard " +statusString + "*********");

    }

    /**
     * Callback for generic error of a service
     * @param statusString the error status as a string
     */
    public void onError(String statusString) {
        // do nothing
    }

    /**
     * Pharmacy session has expired.
     */
    protected abstract void onErrorPharmacyUnauthorized();

    /**
     * Callback that is triggered after onSuccess() or an onError*()
     * @param b the bundle returned
     */
    public void onAfterHandleMessage(Bundle b) {
        // do nothing
    }

	/**
	 * Whether this Handler is enabled.  If this Handler is not enabled when it is invoked
	 * by a receiver it should ignore the dispatch.
	 * 
	 * @return boolean whether or not this Handler is enabled
	 */

    public boolean isEnabled() {
        return true; //default to true.  Subclasses may override.
    }

    /**
     * Use this method to change the way Android dispatches message handler logic. The value of receiverReady
     * can change in a caller's onPause() and onResume() callbacks.
     *
     * @see #setReceiverReadyWithContext(boolean, android.content.Context)
     *
     * @param receiverReady If true, then the dispatcher is ready to be dispatched to. Otherwise dispatcher is not ready.
     * @param activity The Activity to obtain a TaltelinContext.
     */
	public void setReceiverReady(boolean receiverReady, @Nullable Activity activity) {
		// Resuming requires a non-null Activity; requireNonNull throws otherwise. Pausing keeps
		// the previous reference, so getActivity() can still return it while paused.
		if (receiverReady) {
            this.activity = new WeakReference<>(Objects.requireNonNull(activity));
        }
        // On pause the Activity may be null; the stored provider is then left unchanged.
        setReceiverReadyWithContext(receiverReady, activity);

	}

    /**
     * See {@link #setReceiverReady(boolean, android.app.Activity)};
     *
     * During specialized cases (such as service launches), no reference to an
     * {@link Activity} is available but a TaltelinContext is still needed - this
     * version provides that capability.
     *
     * @param receiverReady Whether or not to mark this dispatcher as ready
     * @param context A Context to obtain a TaltelinContext if supported.
     **/
    public void setReceiverReadyWithContext(boolean receiverReady, @Nullable Context context) {
        // The drain loop does not recheck this flag, so a callback that pauses the handler
        // mid-drain does not stop the rest of the queued bundles.
        this.receiverReady = receiverReady;
        if (receiverReady) {
            // The provider is updated before draining so queued callbacks see the new context.
            updateTaltelinContextProvider(context);
            while (messageQueue.peek() != null) {
                _handleMessage(messageQueue.remove());
            }
        }
    }

    /**
     * Discarded bundles get no callbacks, not even onAfterHandleMessage.
     */
    public void clearQueue() {
        messageQueue.clear();
    }

    int getQueueSize() {
        return messageQueue.size();
    }

    boolean isReceiverReady() {
        return receiverReady;
    }

    /**
     * Retrieves a handle to the Activity contained or previously associated with this ServiceHandler.
     * This may return a null reference depending on the Activity's current life cycle phase or structure. In most
     * cases, because of Android's aggressive recycling of resources, clients of this method should not
     * make assumptions about the identity of the returned Activity. Never, maintain a backlog of the
     * Activity reference.
     *
     * Example of a proper use.
     * <pre>
     * protected void onResume() {
     *       super.onResume();
     *       serviceHandler.setReceiverReady(true, this);
     * }
     * </pre>
     *
     * @return The Activity referenced by this ServiceHandler
     */
	public Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected String getLogTag() {
        // Before setName is called the tag ends in "null", e.g. "ServiceHandler.null".
        return String.format("%s.%s", ServiceHandler.class.getSimpleName(), name);
    }

    private void updateTaltelinContextProvider(@Nullable Context context) {
        // A null or non-provider context keeps the previous provider instead of clearing it.
        if (null != context && context instanceof TaltelinContextProvider) {
            taltelinContextProvider = new WeakReference<>((TaltelinContextProvider) context);
        }
    }

    @Nullable
    @Override
    public TaltelinContext getTaltelinContext() {
        // Returns null when no provider was recorded or it has been garbage-collected.
        if (null != taltelinContextProvider && null != taltelinContextProvider.get()) {
            return taltelinContextProvider.get().getTaltelinContext();
        } else {
            return null;
        }
    }
}
