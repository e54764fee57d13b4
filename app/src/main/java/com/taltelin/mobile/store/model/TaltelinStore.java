/*
 * Holds one store with its numbers, names, address, coordinates, type, departments and services,
 * all fixed at construction. It is read from JSON through decodeJsonIntoStore and travels between
 * screens inside an Intent, where persistIntoIntent and readFromIntent use the same extra key.
 * Parceling reuses JSON: writeToParcel writes the Gson text and CREATOR decodes it, so broken text
 * yields a null store. Two stores are equal when division, store number and banner key match,
 * whatever their other fields hold.
 */
package com.taltelin.mobile.store.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A store of the company as the app keeps it: preferred, shopping-at and nearest stores. It is
 * stored as JSON and handed between screens as a Parcelable.
 */
public class TaltelinStore implements Parcelable {

    /**
     * The single key under which persistIntoIntent stores the store and readFromIntent looks it
     * up; because the field is static, Gson leaves it out of the JSON.
     */
    private static final String EXTRA_TALTELIN_STORE = "EXTRA_TALTELIN_STORE";

    @Expose private final String divisionNumber;
    @Expose private final String storeNumber;
    @Expose private final String bannerKey;
    @Expose private final String vanityName;
    @Expose private final String localName;
    @Expose private final String facilityId;
    @Expose private final String phoneNumber;
    @Expose private final Address address;
    @Expose private final double latitude;
    @Expose private final double longitude;
    @Expose public final StoreType storeType;
    @Expose private final boolean clickListEnabled;
    @Expose private final List<Department> storeDepartments;
    /**
     * Services of the store by name, e.g. "Pharmacy", with their phone number.
     */
    @Expose private final Map<String, String> services;

    public TaltelinStore(String divisionNumber, String storeNumber, String bannerKey, String vanityName,
                         String localName, String facilityId, String phoneNumber, Address address,
                         double latitude, double longitude, StoreType storeType, boolean clickListEnabled,
                         List<Department> storeDepartments, Map<String, String> services) {
        this.divisionNumber = divisionNumber;
        this.storeNumber = storeNumber;
        this.bannerKey = bannerKey;
        this.vanityName = vanityName;
        this.localName = localName;
        this.facilityId = facilityId;
        this.phoneNumber = phoneNumber;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.storeType = storeType;
        this.clickListEnabled = clickListEnabled;
        this.storeDepartments = storeDepartments;
        this.services = services;
    }

    /**
     * @return the store from its JSON, or null for null, empty or broken JSON
     */
    public static TaltelinStore decodeJsonIntoStore(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, TaltelinStore.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static TaltelinStore readFromIntent(Intent intent) {
        // Returns null when the intent holds no store under the key. The store is rebuilt through
        // CREATOR, so a broken JSON payload also reads as null.
        return intent.getParcelableExtra(EXTRA_TALTELIN_STORE);
    }

    public void persistIntoIntent(Intent intent) {
        // The store is parceled as JSON through writeToParcel.
        intent.putExtra(EXTRA_TALTELIN_STORE, this);
    }

    public String getDivisionNumber() {
        return divisionNumber;
    }

    public String getStoreNumber() {
        return storeNumber;
    }

    /**
     * "01400123": the division followed by the store number.
     */
    public String getDivisionAndStoreNumber() {
        // Plain concatenation with no separator or padding, e.g. "014" and "00123" give
        // "01400123"; a null part appears as the text "null".
        return divisionNumber + storeNumber;
    }

    public String getBannerKey() {
        return bannerKey;
    }

    public String getVanityName() {
        return vanityName;
    }

    public String getLocalName() {
        return localName;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Address getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The store type as the ordinal of {@link StoreType} (UNKNOWN's when it is not known).
     */
    public int getStoreType() {
        // Ordinals follow the declaration order of StoreType, so reordering its constants changes
        // what this returns.
        return (storeType == null ? StoreType.UNKNOWN : storeType).ordinal();
    }

    public boolean isClickListEnabled() {
        return clickListEnabled;
    }

    public List<Department> getStoreDepartments() {
        // Never null: a store without departments gives an empty immutable list.
        return storeDepartments == null ? Collections.<Department>emptyList() : storeDepartments;
    }

    public Map<String, String> getServices() {
        // Returned as stored, so unlike getStoreDepartments it can be null when the JSON had no
        // services.
        return services;
    }

    /**
     * Stores are the same store when division, store number and banner match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TaltelinStore)) return false;
        TaltelinStore that = (TaltelinStore) o;
        return Objects.equals(divisionNumber, that.divisionNumber)
                && Objects.equals(storeNumber, that.storeNumber)
                && Objects.equals(bannerKey, that.bannerKey);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal stores always give equal
        // hashes.
        return Objects.hash(divisionNumber, storeNumber, bannerKey);
    }

    @Override
    public String toString() {
        // Shows the joined division and store number and the vanity name, e.g.
        // "TaltelinStore(01400123, Main Street)".
        return "TaltelinStore(" + getDivisionAndStoreNumber() + ", " + vanityName + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels the store as its JSON.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A fresh Gson with default settings writes every non-static, non-transient field whether
        // or not it carries @Expose. The address and departments go in as nested JSON.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TaltelinStore> CREATOR = new Creator<TaltelinStore>() {
        @Override
        public TaltelinStore createFromParcel(Parcel in) {
            // Returns null instead of a store when the string is null, empty or not valid JSON, so
            // readers must allow for a null result.
            return decodeJsonIntoStore(in.readString());
        }

        @Override
        public TaltelinStore[] newArray(int size) {
            return new TaltelinStore[size];
        }
    };
}
