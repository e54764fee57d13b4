/*
 * Read-only holder for one advertising preference that can be built from a service contract or
 * from a stored row, and passed between Android components as a Parcelable. The Parcel constructor
 * reads the five strings in the same order that writeToParcel writes them. CREATOR is the hook the
 * platform uses to rebuild instances.
 */
package com.taltelin.mobile.customer.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract;

/**
 * One advertising preference of the customer, with the prompts shown for it.
 */
public class AdvertisingPreferences implements Parcelable {

    private String lastUpdateDate;
    private String sortOrder;
    private String shortWebPrompt;
    private String value;
    private String webPrompt;

    /**
     * Copies all five fields from the contract, the update date included.
     */
    public static AdvertisingPreferences from(CustomerProfileContract.AdvertisingPreferencesContract contract) {
        return new AdvertisingPreferences(contract.getLastUpdateDate(), contract.getSortOrder(),
                contract.getShortWebPrompt(), contract.getValue(), contract.getWebPrompt());
    }

    /**
     * The stored row keeps no update date, so it stays null.
     */
    public static AdvertisingPreferences from(AdvertisingPreferencesEntity entity) {
        return new AdvertisingPreferences(null, entity.getSortOrder(), entity.getShortWebPrompt(),
                entity.getValue(), entity.getWebPrompt());
    }

    /**
     * Takes the fields in the same order that both from() factories pass them, and any of them may
     * be null.
     */
    public AdvertisingPreferences(String lastUpdateDate, String sortOrder, String shortWebPrompt,
                                  String value, String webPrompt) {
        this.lastUpdateDate = lastUpdateDate;
        this.sortOrder = sortOrder;
        this.shortWebPrompt = shortWebPrompt;
        this.value = value;
        this.webPrompt = webPrompt;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getShortWebPrompt() {
        return shortWebPrompt;
    }

    public String getValue() {
        return value;
    }

    public String getWebPrompt() {
        return webPrompt;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The field order here is the wire layout. Changing it without changing the Parcel constructor
     * the same way mixes values up, for example putting the sort order into lastUpdateDate.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lastUpdateDate);
        dest.writeString(this.sortOrder);
        dest.writeString(this.shortWebPrompt);
        dest.writeString(this.value);
        dest.writeString(this.webPrompt);
    }

    protected AdvertisingPreferences(Parcel in) {
        this.lastUpdateDate = in.readString();
        this.sortOrder = in.readString();
        this.shortWebPrompt = in.readString();
        this.value = in.readString();
        this.webPrompt = in.readString();
    }

    /**
     * Lets Parcel reads and typed-list reads rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<AdvertisingPreferences> CREATOR = new Creator<AdvertisingPreferences>() {
        @Override
        public AdvertisingPreferences createFromParcel(Parcel source) {
            return new AdvertisingPreferences(source);
        }

        @Override
        public AdvertisingPreferences[] newArray(int size) {
            return new AdvertisingPreferences[size];
        }
    };
}
