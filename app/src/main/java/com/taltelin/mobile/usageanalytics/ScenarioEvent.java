/*
 * Passes the scenario parameters straight through as the event's fields, so they become top-level
 * JSON keys beside metadata.
 */
package com.taltelin.mobile.usageanalytics;

import android.os.Parcel;

import java.util.Map;

/**
 * An analytics scenario: the key/value parameters of the scenario and the event metadata.
 */
public class ScenarioEvent extends AnalyticEvent {

    public ScenarioEvent(Map<String, Object> parameters, Map<String, Object> eventMetadata) {
        super(parameters, eventMetadata);
    }

    protected ScenarioEvent(Parcel in) {
        super(in);
    }

    /**
     * Android uses this to recreate the event from a parcel; the parcel constructor reads fields,
     * then metadata, in the order they were written.
     */
    public static final Creator<ScenarioEvent> CREATOR = new Creator<ScenarioEvent>() {
        @Override
        public ScenarioEvent createFromParcel(Parcel in) {
            return new ScenarioEvent(in);
        }

        @Override
        public ScenarioEvent[] newArray(int size) {
            return new ScenarioEvent[size];
        }
    };
}
