/*
 * Connects posted events to handler methods found by reflection. dispatch records each event as
 * the last of its class, then gives it to every registered handler. register replays those
 * recorded events, but only to methods that ask for PersistEvent. A per-method record of the last
 * delivered event stops the same event reaching a method twice.
 */
package com.taltelin.mobile.service;

import android.os.Handler;
import android.os.Looper;

import com.taltelin.mobile.util.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives {@link ServiceEvent}s while registered: each posted event goes to the methods of the
 * subclass that are marked with {@link HandleService} and take one parameter of the event's type.
 */
public abstract class ServiceEventHandler {

    private static final String LOG_TAG = ServiceEventHandler.class.getSimpleName();

    /**
     * Copy-on-write, so dispatch can iterate while a handler method registers or unregisters
     * handlers.
     */
    private static final List<ServiceEventHandler> REGISTERED = new CopyOnWriteArrayList<>();

    /**
     * The last event posted of each event class, for methods that ask for persisted events.
     */
    private static final Map<Class<?>, ServiceEvent> LAST_EVENTS = new HashMap<>();

    /**
     * The event each method got last, so that a persisted event reaches a method once.
     */
    private final Map<Method, ServiceEvent> delivered = new HashMap<>();

    /**
     * Example: events A then B of one class are posted before registering; a PersistEvent method
     * receives only B.
     */
    public void register() {
        if (REGISTERED.contains(this)) {
            return;
        }
        REGISTERED.add(this);
        List<ServiceEvent> persisted;
        // The values are copied under the lock, so delivery, which runs handler code, happens
        // outside it.
        synchronized (LAST_EVENTS) {
            persisted = new ArrayList<>(LAST_EVENTS.values());
        }
        for (ServiceEvent event : persisted) {
            deliver(event, true);
        }
    }

    public void unregister() {
        REGISTERED.remove(this);
    }

    public boolean isRegistered() {
        return REGISTERED.contains(this);
    }

    static void dispatch(ServiceEvent event) {
        synchronized (LAST_EVENTS) {
            LAST_EVENTS.put(event.getClass(), event);
        }
        for (ServiceEventHandler handler : REGISTERED) {
            handler.deliver(event, false);
        }
    }

    private void deliver(ServiceEvent event, boolean onlyPersisted) {
        // Only methods declared on the runtime class itself are seen, private ones included;
        // inherited methods are not.
        for (Method method : getClass().getDeclaredMethods()) {
            HandleService handleService = method.getAnnotation(HandleService.class);
            if (handleService == null
                    || (onlyPersisted && !handleService.PersistEvent())
                    || method.getParameterTypes().length != 1
                    || !method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            // Events are compared by identity: a later event of the same class still gets through.
            // Re-registering does not replay an event the method already received.
            synchronized (delivered) {
                if (delivered.get(method) == event) {
                    continue;
                }
                delivered.put(method, event);
            }
            Runnable call = () -> invoke(method, event);
            // If the caller is already on the main thread, the call runs at once.
            if (handleService.RunOnUiThread() && Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(call);
            } else {
                call.run();
            }
        }
    }

    private void invoke(Method method, ServiceEvent event) {
        try {
            // This is needed to call private handler methods.
            method.setAccessible(true);
            method.invoke(this, event);
        } catch (IllegalAccessException e) {
            Log.e(LOG_TAG, "Could not call " + method.getName(), e);
        } catch (InvocationTargetException e) {
            // A handler's runtime exception is thrown to whoever posted the event; a checked one
            // is wrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
