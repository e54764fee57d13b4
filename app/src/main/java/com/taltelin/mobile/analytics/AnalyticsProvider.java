package com.taltelin.mobile.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Supplies what the {@link AnalyticsHandler} needs to track events: the receiver, and the context
 * data that every event carries.
 */
public interface AnalyticsProvider {

    AnalyticsDataReceiver getDefaultDataReceiver();

    /**
     * Adds the context data that every event carries to the event's data.
     */
    void addCommon(AnalyticsEvent event, Map<String, Object> data);

    /**
     * @return the address of a debugging analytics server, or null
     */
    String getDebugAnalyticsIp();

    Context getApplicationContext();
}
