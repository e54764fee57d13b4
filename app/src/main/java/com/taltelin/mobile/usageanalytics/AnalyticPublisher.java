package com.taltelin.mobile.usageanalytics;

/**
 * Takes analytics events to a destination.
 */
public interface AnalyticPublisher {

    /**
     * Called once before the first event, for example to send events left from earlier runs.
     */
    void initialize();

    void publish(AnalyticEvent event);
}
