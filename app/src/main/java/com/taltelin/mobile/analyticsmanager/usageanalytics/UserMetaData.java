/*
 * Assembles the key-value metadata attached to usage analytics: preferred store, active modality,
 * login state, in-store and scan-bag-go flags, user ids and location permission state. getMetaData
 * creates a fresh HashMap and runs the three add methods in turn, each reading components or
 * preferences from the same TaltelinContext and writing into that shared map; the public add
 * methods can also fill a map the caller supplies. Nested objects such as the preferred store and
 * the modality are turned into plain maps by a Gson round trip, so the map holds only JSON-style
 * values.
 */
package com.taltelin.mobile.analyticsmanager.usageanalytics;

import com.google.gson.Gson;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.customer.profile.model.CustomerProfile;
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.modality.domain.DestinationUsageAnalytics;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.modality.domain.ModalityUsageAnalytic;
import com.taltelin.mobile.modality.domain.UserModalityComponent;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.store.model.TaltelinStore;
import com.taltelin.mobile.store.model.PreferredStoreUsageAnalytics;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.pid.UserPidComponent;
import com.taltelin.mobile.util.permission.PermissionUtil;

import java.util.HashMap;
import java.util.Map;

public class UserMetaData {
    /**
     * One Gson instance is reused for every conversion this object makes.
     */
    Gson gson = new Gson();

    @SuppressWarnings("CollectionCanBeLocalVariable")
    public HashMap<String, Object> getMetaData(TaltelinContext kontext) {
        HashMap<String, Object> postData = new HashMap<>();
        addCommonMetaData(kontext, postData);
        addUserPIDContextData(kontext, postData);
        addUserLastKnownLocationContextData(kontext, postData);
        return postData;
    }

    public void addCommonMetaData(TaltelinContext kontext, Map<String, Object> postData) {
        TaltelinUserManagerComponent taltelinUserManagerComponent = kontext.getComponent(TaltelinUserManagerComponent.class);
        StoreManagerComponent storeManagerComponent = kontext.getComponent(StoreManagerComponent.class);
        UserModalityComponent userModalityComponent = kontext.getComponent(UserModalityComponent.class);

        boolean loginState = taltelinUserManagerComponent.isAuthenticated();
        TaltelinStore taltelinStore = storeManagerComponent.getPreferredStore();
        boolean isInStoreMode = kontext.getPreferencesManager().getBoolean("IN_STORE_ACTIVE", false);
        boolean isSBGEnabled = kontext.getPreferencesManager().getBoolean("SBG_ACTIVE", false);
        // The "-1" values are sent for StoreCode and divisionID when no preferred store is set, so
        // those two keys are always present in the map.
        String storeCode = "-1";
        String divisionID = "-1";

        if (taltelinStore != null) {
            storeCode = taltelinStore.getStoreNumber();
            divisionID = taltelinStore.getDivisionNumber();

            PreferredStoreUsageAnalytics preferredStoreUsageAnalytics = new PreferredStoreUsageAnalytics(divisionID, storeCode);
            postData.put("preferredStore", convertObjectToMap(preferredStoreUsageAnalytics));
        }

        Modality modality = userModalityComponent.getActiveModality();
        if (modality != null) {
            String modalityType = ModalityType.getAnalyticByValue(modality.getModalityType());
            // Only pickup and in-store modalities carry a destination location id; for any other
            // type the destination is null and Gson's default settings leave it out of the
            // converted map.
            DestinationUsageAnalytics destinationUsageAnalytics = modality.getModalityType().equals(ModalityType.PICKUP)
                    || modality.getModalityType().equals(ModalityType.IN_STORE)
                    ? new DestinationUsageAnalytics(modality.getDestination().getLocationId())
                    : null;

            ModalityUsageAnalytic modalityUsageAnalytic = new ModalityUsageAnalytic(modalityType, destinationUsageAnalytics);
            postData.put("modality", convertObjectToMap(modalityUsageAnalytic));
        }

        postData.put("StoreCode", storeCode);
        postData.put("divisionID", divisionID);
        postData.put("loginState", loginState);
        postData.put("inStoreMode", isInStoreMode);
        postData.put("scanBagGo", isSBGEnabled);
    }

    /**
     * Serializing to JSON and parsing back into a raw Map turns the object's fields into string
     * keys with Gson's default value types, for example a numeric field comes back as a Double.
     */
    private Map convertObjectToMap(Object object) {
        String objectJSON = gson.toJson(object);
        return gson.fromJson(objectJSON, Map.class);
    }

    public void addUserPIDContextData(TaltelinContext kontext, Map<String, Object> postData) {
        UserPidComponent userPidComponent = kontext.getComponent(UserPidComponent.class);
        String userPid = userPidComponent.getPid();
        postData.put("pid", userPid);

        CustomerProfile profile = CustomerProfileUtil.getCustomerProfile(kontext);
        if (profile != null) {
            // Braces are stripped so an id stored as {guid} is sent as the bare guid; the guid key
            // is absent when no profile is found.
            String userId = profile.getUserId().replaceAll("[{}]", "");
            postData.put("guid", userId);
        }
    }

    public void addUserLastKnownLocationContextData(TaltelinContext kontext, Map<String, Object> postData) {
        // Only two values are reported: foreground when location is enabled and blocked otherwise.
        if (PermissionUtil.isLocationEnabled(kontext.getApplicationContext())) {
            postData.put("allowLocation", "foreground");
        } else {
            postData.put("allowLocation", "blocked");
        }
    }
}
