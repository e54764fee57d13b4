/*
 * Holds one store from the store locator's JSON, read by Gson into private fields marked @Expose,
 * with nested DepartmentContract and HoursContract objects for each department and each day's
 * hours. Every class here only has getters, so values stay as read. Fields missing from the JSON
 * keep their Java defaults: null for objects and lists, and false, 0 or 0.0 for primitives. Only
 * getCapabilities replaces null with an empty list. Coordinates stay strings, as the service sends
 * them.
 */
package com.taltelin.mobile.store.contract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * A store as the store locator service sends it.
 */
public class StoreContract {

    /**
     * A department (or service) of the store.
     */
    public static class DepartmentContract {
        @Expose
        private String code;

        @Expose
        private String name;

        @Expose
        private String phoneNumber;

        public DepartmentContract(String code, String name, String phoneNumber) {
            this.code = code;
            this.name = name;
            this.phoneNumber = phoneNumber;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    /**
     * The opening hours of one day ("Monday", "08:00", "22:00").
     */
    public static class HoursContract {
        @Expose
        private String dayOfWeek;

        @Expose
        private String open;

        @Expose
        private String close;

        /**
         * The day's own 24-hour flag, kept apart from the store-wide open24Hours; open and close
         * are still read when it is set.
         */
        @Expose
        private boolean open24;

        public HoursContract(String dayOfWeek, String open, String close, boolean open24) {
            this.dayOfWeek = dayOfWeek;
            this.open = open;
            this.close = close;
            this.open24 = open24;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public String getOpen() {
            return open;
        }

        public String getClose() {
            return close;
        }

        public boolean isOpen24() {
            return open24;
        }
    }

    @Expose private AddressContract address;
    @Expose private String banner;
    @Expose private boolean communityRewardsEnabled;
    /**
     * Null when the key is absent, and getDepartments returns it as is; the same holds for hours.
     */
    @Expose private List<DepartmentContract> departments;
    @Expose private String facilityName;
    @Expose private List<HoursContract> hours;
    @Expose private String latitude;
    @Expose private String longitude;
    /**
     * Gson accepts either key name for this field; when both appear in one object, the later one
     * in the JSON wins.
     */
    @Expose @SerializedName(value = "managementDivisionNumber", alternate = {"divisionNumber"})
    private String managementDivisionNumber;
    @Expose private boolean open24Hours;
    @Expose private String openStatus;
    @Expose private String openText;
    @Expose private String phoneNumber;
    /**
     * 0.0 when absent, which looks the same as a store right at the search origin.
     */
    @Expose private double searchOriginDistance;
    @Expose private String storeNumber;
    /**
     * An int code that reads as 0 when the key is absent.
     */
    @Expose private int mobileStoreType;
    @Expose private String storeType;
    @Expose private String vanityName;
    @Expose private List<StoreCapabilityContract> capabilities;

    public AddressContract getAddress() {
        return address;
    }

    public String getBanner() {
        return banner;
    }

    public boolean isCommunityRewardsEnabled() {
        return communityRewardsEnabled;
    }

    public List<DepartmentContract> getDepartments() {
        return departments;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public List<HoursContract> getHours() {
        return hours;
    }

    /**
     * Returned as the raw string; a blank or malformed value is not checked here.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getManagementDivisionNumber() {
        return managementDivisionNumber;
    }

    public boolean isOpen24Hours() {
        return open24Hours;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public String getOpenText() {
        return openText;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public double getSearchOriginDistance() {
        return searchOriginDistance;
    }

    public String getStoreNumber() {
        return storeNumber;
    }

    /**
     * @return the code of {@link com.taltelin.mobile.store.model.Store.Type}
     */
    public int getMobileStoreType() {
        return mobileStoreType;
    }

    /**
     * @return the enterprise store type text
     */
    public String getStoreType() {
        return storeType;
    }

    public String getVanityName() {
        return vanityName;
    }

    /**
     * Never null: a store without capabilities gives an empty list.
     */
    public List<StoreCapabilityContract> getCapabilities() {
        // The field itself stays null; the empty list from Collections is immutable, so callers
        // must not add to it.
        return capabilities == null ? Collections.<StoreCapabilityContract>emptyList() : capabilities;
    }
}
