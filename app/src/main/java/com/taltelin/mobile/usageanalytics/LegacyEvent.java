/*
 * Packs the five legacy values into the field map of AnalyticEvent, which handles JSON and
 * parceling. fields builds that map, and CREATOR rebuilds an event from a parcel through the
 * parcel constructor.
 */
package com.taltelin.mobile.usageanalytics;

import android.os.Parcel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics event in the older usage analytics form: category, name, component name, usage
 * context and context data.
 */
public class LegacyEvent extends AnalyticEvent {

    public LegacyEvent(String eventCategory, String name, String componentName, String usageContext,
                       Map<String, Object> contextData, Map<String, Object> eventMetadata) {
        super(fields(eventCategory, name, componentName, usageContext, contextData), eventMetadata);
    }

    protected LegacyEvent(Parcel in) {
        super(in);
    }

    private static Map<String, Object> fields(String eventCategory, String name, String componentName,
                                              String usageContext, Map<String, Object> contextData) {
        // Insertion order is kept, so toJson writes these keys in this order, before metadata.
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("eventCategory", eventCategory);
        fields.put("name", name);
        fields.put("componentName", componentName);
        fields.put("usageContext", usageContext);
        // The context data map is held by reference, not copied, so later changes to it show in
        // this event's JSON until it is parceled.
        fields.put("contextData", contextData);
        return fields;
    }

    public static final Creator<LegacyEvent> CREATOR = new Creator<LegacyEvent>() {
        @Override
        public LegacyEvent createFromParcel(Parcel in) {
            return new LegacyEvent(in);
        }

        @Override
        public LegacyEvent[] newArray(int size) {
            return new LegacyEvent[size];
        }
    };
}
