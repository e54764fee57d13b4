package com.taltelin.mobile.analytics;

import android.location.Location;

import java.util.Map;

/**
 * The analytics library that app analytics events are tracked with.
 */
public interface AnalyticsDataReceiver {

    void trackState(String pageName, Map<String, Object> contextData);

    void trackAction(String actionName, Map<String, Object> contextData);

    void trackLocation(Location location, Map<String, Object> contextData);

    /**
     * Sends the analytics to a debugging server at this address instead.
     */
    void setServerIp(String serverIp);

    void setServerSSL(boolean serverSSL);
}
