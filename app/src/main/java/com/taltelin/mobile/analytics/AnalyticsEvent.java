package com.taltelin.mobile.analytics;

import android.location.Location;

import androidx.annotation.Nullable;

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base class for all events posted through the analytics event bus. Classes deriving from this one
 * must call {@link #post()} to publish an instance of themselves to the analytics event bus.
 */
public abstract class AnalyticsEvent {
    private final HashMap<String, Object> mContextData = new HashMap<>();

    /**
     * Publish an event to the analytics event bus.
     */
    @Deprecated
    public void post() {
        AnalyticsBus.getInstance().post(this);
    }


    /**
     * Returns the live map, not a copy. Changes made by a caller show up in this event.
     */
    public Map<String, Object> getContextData() {
        return mContextData;
    }

    /**
     * This method will add the key value pair to the context data map.
     */
    public void putContextData(String key, Object value) {
        // A repeated key overwrites the earlier value. HashMap also accepts null keys and null
        // values.
        mContextData.put(key, value);
    }

    protected String getAnalyticsTimeStamp() {
        Date date = new Date(System.currentTimeMillis());
        // A new formatter is built on every call because SimpleDateFormat is not safe to share
        // between threads. Month and day have no leading zero and the hour uses a 12-hour clock,
        // e.g. 4:05 PM. Locale.US keeps the AM/PM marker in English.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy h:mm a", Locale.US);
        // Formats in the device's current default time zone.
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        return sdf.format(date);
    }

    /**
     * Get the location state of this event. The recorded location state is fetched and passed in
     * post.
     * 
     * @return location state, or null if unknown.
     */
    @Nullable
    public String getState() {
        // Subclasses override these getters. The base class returns null for each.
        return null;
    }

    /**
     * Get the location channel of this event. The recorded location channel is fetched and passed
     * in post.
     * 
     * @return location channel, or null if unknown.
     */
    @Nullable
    public String getChannel() {
        return null;
    }

    /**
     * Get the location of this event. The recorded location is fetched and passed in post.
     * 
     * @return Location object, or null if unknown.
     */
    @Nullable
    public Location getLocation() {
        return null;
    }

    /**
     * Get the analytics action of this event.
     * 
     * @return Action, or null if no action is performed.
     */
    @Nullable
    public String getAction() {
        return null;
    }

    /**
     * Get the products of this event.
     * 
     * @return products, or null if products are not present
     */
    @Nullable
    public String getProducts() {
        return null;
    }

    public int getAnalyticsConfig() {
        // 0 matches the default configuration of AnalyticsEventInfo.
        return 0;
    }

    /**
     * This function returns a flag to indicate whether the app still sends its own Adobe analytics.
     * If the server analytics feature is enabled then the new data platform is used and the old data
     * platform disabled; if disabled, then the old data platform is used.
     *
     * @param context Provides a reference to an existing instance of TaltelinContext
     * @return True if the server analytics feature is disabled, false otherwise.
     */
    protected boolean isStillUsingAppAdobeAnalytics(TaltelinContext context) {
        return !ConfigurationClient.isBootstrapFeatureEnabled(context,
                BootstrapFeatureWrapper.BootstrapFeature.SERVER_ANALYTICS);
    }

}
