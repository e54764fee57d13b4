/*
 * Keeps one ServiceHandlerManager per owner class in a static map shared by every factory
 * instance. The one-argument overload keys by the activity's runtime class, and the other by an
 * explicit owner.
 */
package com.taltelin.mobile.service;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves and manages ServiceHandlerManager instances.
 */

public class ServiceHandlerManagerFactory {

    protected static final Map<Class<?>, ServiceHandlerManager<?>> handlerManagers = new HashMap<>();

    /**
     * Retrieves a ServiceHandlerManager that is attached to the key for the Activity #getClass
     */
    public <T extends Activity> ServiceHandlerManager<T> getServiceHandlerManager(T activity) {
        return getServiceHandlerManager(activity, activity.getClass());
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> ServiceHandlerManager<T> getServiceHandlerManager(T activity, Class<?> owner) {
        ServiceHandlerManager<T> handler = (ServiceHandlerManager<T>)handlerManagers.get(owner);
        // A stored manager is reused only while its weak activity reference is live; otherwise a
        // new manager with no handlers replaces the entry.
        if (handler == null || handler.getActivity() == null) {
            handler = new ServiceHandlerManager<>(activity, owner);
            handlerManagers.put(owner, handler);
        }

        return handler;
    }
}
