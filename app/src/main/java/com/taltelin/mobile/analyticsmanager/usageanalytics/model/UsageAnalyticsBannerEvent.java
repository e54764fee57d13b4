/*
 * Builds one usage-analytics event as a nested map and hands it to the AnalyticsManager. The
 * constructor fills the top-level data map with a fixed clickstream tag, the name, component name
 * and usage context (each passed through UsageAnalyticsUtils.convertToLowercase), and a
 * contextData map that callers extend through addContextData. Sending first fills a metadata map,
 * created on demand inside data, with login, preferred store, modality and in-store flags read
 * from the context, and then passes the whole event on. getJSON serializes the same data map.
 */
package com.taltelin.mobile.analyticsmanager.usageanalytics.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.domain.DestinationUsageAnalytics;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.modality.domain.ModalityUsageAnalytic;
import com.taltelin.mobile.modality.domain.UserModalityComponent;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.store.model.TaltelinStore;
import com.taltelin.mobile.store.model.PreferredStoreUsageAnalytics;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.util.json.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a BannerUsageAnalyticEvent
 *
 */
@SuppressWarnings("RegexSanitizationDetector")
public class UsageAnalyticsBannerEvent {

    /**
     * Constants
     */
    private static final String CLICKSTREAM_TAG = "clickstreamTag";

    /**
     * Fixed value that the constructor stores under clickstreamTag in every event.
     */
    private static final String MCUDL = "MCUDL";

    private static final String NAME = "name";

    private static final String COMPONENT_NAME = "componentName";

    private static final String USAGE_CONTEXT = "usageContext";

    private static final String METADATA = "metadata";

    private static final String CONTEXT_DATA = "contextData";

    private static final String PREFERRED_STORE = "preferredStore";

    private static final String MODALITY = "modality";

    private static final String STORE_CODE = "StoreCode";

    private static final String LOGIN_STATE = "loginState";

    private static final String DIVISION_ID = "divisionID";

    private static final String SCAN_BAG_GO = "scanBagGo";

    private static final String IN_STORE_MODE = "inStoreMode";

    /**
     * Fields
     */
    protected HashMap<String, Object> data = new HashMap<>();

    /**
     * Placed in data by reference at construction, so entries added here later still appear in
     * data and in the JSON.
     */
    private HashMap<String, Object> contextData = new HashMap<>();

    /**
     * Constructor
     *
     * @param name
     */
    public UsageAnalyticsBannerEvent(String name, @NonNull String componentName,
            @NonNull String usageContext) {
        data.put(CLICKSTREAM_TAG, MCUDL);
        data.put(NAME, UsageAnalyticsUtils.convertToLowercase(name));
        data.put(COMPONENT_NAME, UsageAnalyticsUtils.convertToLowercase(componentName));
        data.put(USAGE_CONTEXT, UsageAnalyticsUtils.convertToLowercase(usageContext));
        data.put(CONTEXT_DATA, contextData);
    }

    /**
     * Puts data into the top level of the analytics event
     *
     * @deprecated Please use {@link #addContextData(java.lang.String, java.lang.Object)} for added
     * data.
     */
    @Deprecated
    public void addData(String key, Object value) {
        // Writes at the top level next to the constructor's keys, so reusing a key such as name
        // replaces the constructor's value.
        data.put(key, UsageAnalyticsUtils.convertToLowercase(value));
    }

    /**
     * Adds additional data to the contextData section of the event with support for lambda
     * expression usages
     */
    public @NonNull UsageAnalyticsBannerEvent addContextData(String key, Object value) {
        contextData.put(key, UsageAnalyticsUtils.convertToLowercase(value));

        // Returning this lets calls be chained, for example event.addContextData(a,
        // x).addContextData(b, y).
        return this;
    }

    /**
     * Both getters return the live maps rather than copies, so changes made by callers alter the
     * event that is sent.
     */
    public HashMap<String, Object> getData() {
        return data;
    }

    public HashMap<String, Object> getContextData() {
        return contextData;
    }

    public void send(TaltelinContext context) {
        // Metadata is filled at send time, so it reflects the login and store state at that moment
        // rather than when the event was built.
        addCommonUserContextData(context, getMetadata());
        AnalyticsManager analyticsManager = context.getComponent(AnalyticsManager.class);
        analyticsManager.sendUsageAnalytics(this);
    }

    /**
     * Sends server-side analytics
     *
     * @param context the context
     */
    public void sendServerAnalytics(TaltelinContext context) {
        // Same metadata step as send; only the AnalyticsManager method that is called differs.
        addCommonUserContextData(context, getMetadata());
        AnalyticsManager analyticsManager = context.getComponent(AnalyticsManager.class);
        analyticsManager.sendServerAnalytics(this);
    }

    /**
     * Adds user context data (common) as needed for Analytics to be metadata key-value pairs.
     *
     * @param context TaltelinContext object.
     */
    private void addCommonUserContextData(TaltelinContext context, Map<String, Object> metaData) {
        // Standard metadata
        boolean loginState = context.getComponent(TaltelinUserManagerComponent.class).isAuthenticated();
        TaltelinStore preferredStore = context.getComponent(StoreManagerComponent.class)
                .getPreferredStore();
        boolean inStoreModeEnabled = context.getPreferencesManager()
                .getBoolean("IN_STORE_ACTIVE", false);
        boolean sbgModeEnabled = context.getPreferencesManager()
                .getBoolean("SBG_ACTIVE", false);
        // Both stay "-1" when no preferred store is set, and in that case no preferredStore entry
        // is written.
        String storeCode = "-1";
        String banner = "-1";

        if (preferredStore != null) {
            storeCode = preferredStore.getStoreNumber();
            banner = preferredStore.getDivisionNumber();

            // The store object goes through convertObjectToMap, so it is stored as a nested map of
            // its fields, not as the object itself.
            metaData.put(
                    PREFERRED_STORE,
                    convertObjectToMap(
                            new PreferredStoreUsageAnalytics(banner, storeCode)
                    )
            );
        }

        // Modality
        Modality modality = context.getComponent(UserModalityComponent.class)
                .getActiveModality();

        if (modality != null) {
            String modalityValue = ModalityType
                    .getAnalyticByValue(modality.getModalityType());

            DestinationUsageAnalytics destination = null;

            // A destination location id is attached only for pickup and in-store modalities; for
            // any other type, destination stays null.
            if (modality.getModalityType().equals(ModalityType.PICKUP) ||
                    modality.getModalityType().equals(ModalityType.IN_STORE)) {
                destination = new DestinationUsageAnalytics(
                        modality
                                .getDestination()
                                .getLocationId()
                );
            }

            ModalityUsageAnalytic usageModality =
                    new ModalityUsageAnalytic(modalityValue, destination);

            // A null destination is left out of the map, because Gson skips null fields by
            // default.
            metaData.put(MODALITY, convertObjectToMap(usageModality));
        }

        // These five entries are written on every call, with or without a preferred store or
        // modality; repeated calls overwrite them.
        metaData.put(STORE_CODE, storeCode);
        metaData.put(DIVISION_ID, banner);
        metaData.put(LOGIN_STATE, loginState);
        metaData.put(IN_STORE_MODE, inStoreModeEnabled);
        metaData.put(SCAN_BAG_GO, sbgModeEnabled);
    }

    /**
     * Converts a POJO to a hashmap based structure for include in {@link UsageAnalyticsBannerEvent}
     * metadata
     *
     * @param object - the object to convert
     * @return a {@link java.util.Map} representation of the {@param object}
     */
    private Map convertObjectToMap(Object object) {
        // Round-trips the object through JSON: fields become map keys, nested objects become
        // nested maps, and numbers come back as Double, as Gson does when reading into a raw Map.
        final Gson gson = new Gson();

        return gson.fromJson(
                gson.toJson(object),
                Map.class
        );
    }

    private HashMap<String, Object> getMetadata() {
        // The metadata map is created on first use and stored in data; if a value of another type
        // sits under metadata, the cast throws ClassCastException.
        if (data.containsKey(METADATA)) {
            return (HashMap<String, Object>) data.get(METADATA);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            data.put(METADATA, map);
            return map;
        }
    }

    /**
     * Serializes the whole data map, including the nested contextData and metadata maps, so
     * metadata appears only after send or sendServerAnalytics has run.
     */
    public String getJSON() {
        return JsonHelper.encodeWithoutHTMLEscaping(data);
    }
}
