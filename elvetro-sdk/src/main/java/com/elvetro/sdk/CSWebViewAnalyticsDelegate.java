package com.elvetro.sdk;

import java.util.Map;

/**
 * Receives the web console's analytics: tagged events and screens.
 */
public interface CSWebViewAnalyticsDelegate {
    void csWebViewTaggedEvent(String eventName, Map properties);

    void csWebViewTaggedScreen(String screenName);
}
