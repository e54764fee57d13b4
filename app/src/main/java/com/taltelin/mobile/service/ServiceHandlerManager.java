package com.taltelin.mobile.service;

import android.app.Activity;
import android.os.Bundle;

import com.taltelin.mobile.util.log.Log;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * <p>Maintains ServiceHandler instances that are managed during an
 * application Activity's life cycle. This class is able to
 * retrieve and dispatch ServiceHandler requests to registered
 * ServiceHandlerListener's. It is assumed that this class will be
 * notified of the Activity's life cycle phase and will respond in-kind</p>
 *
 * <p>This class is not able to control the services that raise the responses.</p>
 *
 * 
 * <pre>
 * <code>
 *
 * public class Activity1 extends Activity {
 *
 *        private static final String HANDLER_TASK_1 = "task1";
 *
 *        protected ServiceHandlerManager<Activity1> sehandlerManager;
 *
 *
 *        public void onResume() {
 *                sehandlerManager = new ServiceHandlerManagerFactory().getServiceHandlerManager(this);
 *
 *                // create a handler listener for the "event"
 *                ServiceHandlerListener<Activity1> listener1 = new ServiceHandlerListener<Activity1>() {
 *
 *                         public void onSuccess(Activity1 activity, Bundle data) {
 *                                  // handle on success here
 *                         }
 *
 *                         public void onAfterHandleMessage(Activity1 activity, Bundle data) {
 *                                  // handle callback that is trigged after onSuccess() or onError() is called
 *                         }
 *
 *                         public void onError(Activity1 activity, String statusCode) {
 *                                  // handle all errors here
 *                         }
 *
 *               };
 *
 *               ServiceHandler shandler1 = sehandlerManager.getServiceHandler(HANDLER_TASK_1, listener1);
 *        }
 *
 *        public void onPause() {
 *
 *                 // pause all service handlers
 *                 sehandlerManager.pauseHandlers();
 *       }
 * }
 * </code>
 * </pre>
 *
 */

public class ServiceHandlerManager<T extends Activity> implements ServiceHandlerFactory<T> {

    private static final String LOG_TAG = ServiceHandlerManager.class.getSimpleName();

    /**
     * One handler per name for the manager's lifetime; all access synchronizes on this map.
     */
    private final Map<String, ManagedServiceHandler<T>> handlers = new HashMap<>();

    /**
     * Weak, because managers live in a static map and must not keep an Activity alive.
     */
    private WeakReference<T> activity;

    private Class<?> owner;

    ServiceHandlerManager(T activity, Class<?> owner) {
        this.activity = new WeakReference<>(activity);
        this.owner = owner;
    }

    @Override
    public ServiceHandler getServiceHandler(String name, ServiceHandlerListener<T> listener) {
        synchronized (handlers) {
            ManagedServiceHandler<T> handler = handlers.get(name);
            // The listener is used only when the name is first seen; later calls with the same
            // name return the existing handler and ignore the new listener.
            if (handler == null) {
                Log.v(LOG_TAG, String.format("Creating service handler for %s", owner.getSimpleName()));
                handler = new ManagedServiceHandler<>(listener);
                handler.setName(name);
                // A new handler starts ready. If the Activity has already been collected, get() is
                // null and setReceiverReady throws.
                handler.setReceiverReady(true, activity.get());
                handlers.put(name, handler);
            }
            return handler;
        }
    }

    public void pauseHandlers() {
        synchronized (handlers) {
            Log.v(LOG_TAG,
                    String.format("%s service handler manager pausing %d handlers.", owner.getSimpleName(), handlers.entrySet().size()));
            for (Map.Entry<String, ManagedServiceHandler<T>> entry : handlers.entrySet()) {
                // Passing null keeps each handler's previous Activity.
                entry.getValue().setReceiverReady(false, null);
            }
        }
    }

    public void resumeHandlers(T activity) {
        // Set first so handlers created after resuming bind to this Activity.
        this.activity = new WeakReference<>(activity);
        Collection<ManagedServiceHandler<T>> queues;
        synchronized (handlers) {
            Log.v(LOG_TAG, String.format("%s service handler manager resuming %d handlers for activity %s#%d",
                    owner.getSimpleName(), handlers.entrySet().size(),
                    activity.getClass().getSimpleName(), activity.hashCode()));
            // A snapshot is taken under the lock and handlers resume outside it, so queued
            // callbacks run without holding the map lock.
            queues = new LinkedList<>(handlers.values());
        }
        for (ManagedServiceHandler<T> handler : queues) {
            handler.setReceiverReady(true, activity);
        }
    }

    public void clearHandlers() {
        Collection<ManagedServiceHandler<T>> handlers;
        synchronized (this.handlers) {
            Log.v(LOG_TAG, String.format("%s service handler manager clearing queues of %d handlers.",
                    owner.getSimpleName(), this.handlers.entrySet().size()));
            // Only pending bundles are dropped; handlers stay registered and keep their ready
            // state.
            handlers = new LinkedList<>(this.handlers.values());
        }
        for (ManagedServiceHandler<T> handler : handlers) {
            handler.clearQueue();
        }
    }

    public Activity getActivity() {
        return activity.get();
    }

    Collection<ManagedServiceHandler<T>> getHandlersForTesting() {
        synchronized (handlers) {
            // Returns a snapshot, so later registrations do not show up in it.
            return Collections.unmodifiableCollection(new LinkedList<>(handlers.values()));
        }
    }

    /**
     * Forwards callbacks to the listener with the current Activity, which may be null. Bad
     * credentials, locked, expired password, missing shopper card and unconfirmed all collapse
     * into the listener's onError with the status string.
     */
    static class ManagedServiceHandler<E extends Activity> extends ApplicationServiceHandler {

        private ServiceHandlerListener<E> listener;

        public ManagedServiceHandler(ServiceHandlerListener<E> listener) {
            // The name is not yet set here, so this tag ends in "null".
            Log.v(getLogTag(), "initialized with listener: " + listener);
            this.listener = listener;
        }

        @Override
        public void onSuccess(Bundle b) {
            if (listener != null) {
                ((ServiceHandlerListener) listener).onSuccess(getActivity(), b);
            }

        }

        @Override
        public void onAfterHandleMessage(Bundle b) {
            if (listener != null) {
                ((ServiceHandlerListener) listener).onAfterHandleMessage(getActivity(), b);
            }
        }

        @Override
        public void onError(String statusCode) {
            Log.d(getLogTag(), String.format("onError: %s", statusCode));
            if (listener != null) {
                ((ServiceHandlerListener) listener).onError(getActivity(), statusCode);
            }else{
                Log.v(getLogTag(),"onError listener is null");
            }

        }

        @Override
        public void onErrorBadCreds(String statusString) {
            Log.d(getLogTag(), "onErrorBadCreds");
            onError(statusString);
        }

        @Override
        public void onErrorLocked(String statusString) {
            Log.d(getLogTag(), "onErrorLocked");
            onError(statusString);
        }

        @Override
        public void onErrorPasswordExpired(String statusString) {
            Log.d(getLogTag(), "onErrorPasswordExpired");
            onError(statusString);
        }

        @Override
        public void onErrorNoShopperCard(String statusString) {
            Log.d(getLogTag(), "onErrorNoShopperCard");
            onError(statusString);
        }

        @Override
        public void onErrorUnconfirmed(String statusString) {
            Log.d(getLogTag(), "onErrorUnconfirmed");
            onError(statusString);
        }
    }
}
