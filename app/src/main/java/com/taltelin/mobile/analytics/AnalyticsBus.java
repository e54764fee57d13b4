/*
 * Process-wide singleton that delivers each posted AnalyticsEvent to every registered listener,
 * synchronously on the posting thread and in registration order.
 */
package com.taltelin.mobile.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every posted {@link AnalyticsEvent} to the registered listeners.
 */
public final class AnalyticsBus {

    private static final AnalyticsBus INSTANCE = new AnalyticsBus();

    /**
     * Copy-on-write, so a listener can register or unregister during post; the loop keeps the list
     * as it was when post began.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private AnalyticsBus() {
    }

    public static AnalyticsBus getInstance() {
        return INSTANCE;
    }

    /**
     * A listener already present, as judged by equals, is not added twice.
     */
    public void register(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void post(AnalyticsEvent event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }

    /**
     * Receives posted events.
     */
    public interface Listener {
        void onEvent(AnalyticsEvent event);
    }
}
