/*
 * Fans each call out to a fixed list of publishers, copied at construction, in list order.
 * initialize should come before tracking, as AnalyticPublisher asks.
 */
package com.taltelin.mobile.usageanalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each tracked analytics event to every publisher.
 */
public class AnalyticManager {

    private final List<AnalyticPublisher> publishers;

    public AnalyticManager(List<AnalyticPublisher> publishers) {
        this.publishers = new ArrayList<>(publishers);
    }

    public void initialize() {
        for (AnalyticPublisher publisher : publishers) {
            publisher.initialize();
        }
    }

    public void trackAnalyticEvent(AnalyticEvent event) {
        for (AnalyticPublisher publisher : publishers) {
            // An exception from one publisher keeps the later ones from receiving the event.
            publisher.publish(event);
        }
    }
}
