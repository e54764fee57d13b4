package com.taltelin.mobile.usageanalytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics event for the server: its fields, and the metadata of the device and user it was
 * recorded with. It crosses process boundaries as JSON, so nested values come back as maps, lists,
 * strings, numbers and booleans.
 */
public abstract class AnalyticEvent implements Parcelable {

    private static final Gson GSON = new Gson();

    private static final Type MAP_TYPE = new TypeToken<LinkedHashMap<String, Object>>() {}.getType();

    private final Map<String, Object> fields;

    private final Map<String, Object> eventMetadata;

    protected AnalyticEvent(Map<String, Object> fields, Map<String, Object> eventMetadata) {
        this.fields = new LinkedHashMap<>(fields);
        this.eventMetadata = eventMetadata == null ? new HashMap<>() : new HashMap<>(eventMetadata);
    }

    protected AnalyticEvent(Parcel in) {
        this(readMap(in), readMap(in));
    }

    /**
     * @return the fields that describe what happened
     */
    public Map<String, Object> getFields() {
        return fields;
    }

    /**
     * @return the metadata, which may still be added to
     */
    public Map<String, Object> getEventMetadata() {
        return eventMetadata;
    }

    /**
     * @return the event as the analytics service takes it: its fields and, under "metadata", the
     * metadata
     */
    public String toJson() {
        Map<String, Object> json = new LinkedHashMap<>(fields);
        json.put("metadata", eventMetadata);
        return GSON.toJson(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(fields));
        dest.writeString(GSON.toJson(eventMetadata));
    }

    private static Map<String, Object> readMap(Parcel in) {
        Map<String, Object> map = GSON.fromJson(in.readString(), MAP_TYPE);
        return map == null ? new LinkedHashMap<>() : map;
    }
}
