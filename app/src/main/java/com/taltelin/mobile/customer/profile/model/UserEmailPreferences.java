/*
 * Carries one email preference entry (long and short descriptions, sort order, banner, id and a
 * selected flag), built from either a CustomerProfileContract user email preferences contract or
 * an EmailPreferencesEntity. Each source is copied through its own private constructor, and the
 * values are then exposed through getters only. The object can be passed between Android
 * components as a Parcelable, with the write and read order kept in step.
 */
package com.taltelin.mobile.customer.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract;

/**
 * Wrapper for a user's email preferences
 */
@Deprecated
public class UserEmailPreferences implements Parcelable {

    private String longDescription;
    private String sortOrder;
    private String banner;
    private String id;
    private String shortDescription;
    private boolean selected;

    /**
     * Static builder
     *
     * @param userEmailPreferencesContract A UserEmailPreferencesContract
     * @return A valid UserEmailPreferences object with populated data.
     */
    public static UserEmailPreferences
    from(CustomerProfileContract.BannerSpecificDetailsContract.UserEmailPreferencesContract
            userEmailPreferencesContract) {
        return new UserEmailPreferences(userEmailPreferencesContract);
    }

    /**
     * Static constructor, which maps from an instance of an
     * {@link EmailPreferencesEntity}, into an instance of {@link UserEmailPreferences}.
     *
     * @param entity The object to map from.
     * @return The object that's constructed.
     */
    public static UserEmailPreferences from(final EmailPreferencesEntity entity) {
        return new UserEmailPreferences(entity);
    }
    /**
     * The entity path reads no id or selection state. Instead, id is set to an empty string and
     * selected keeps the default false of a boolean field.
     */
    private UserEmailPreferences(final EmailPreferencesEntity entity) {
        longDescription = entity.getLongDescription();
        sortOrder = entity.getSortOrder();
        banner = entity.getBanner();
        id = "";
        shortDescription = entity.getShortDescription();
    }

    /**
     * Copies every field straight from the contract, including the id and the selected flag.
     */
    private UserEmailPreferences(CustomerProfileContract.BannerSpecificDetailsContract.UserEmailPreferencesContract userEmailPreferences) {
        longDescription = userEmailPreferences.getLongDescription();
        sortOrder = userEmailPreferences.getSortOrder();
        banner = userEmailPreferences.getBanner();
        id = userEmailPreferences.getId();
        shortDescription = userEmailPreferences.getShortDescription();
        selected = userEmailPreferences.isSelected();
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getBanner() {
        return banner;
    }

    public String getId() {
        return id;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in exactly the order the Parcel constructor reads them back. The boolean
     * goes as one byte, 1 for true and 0 for false, since this code writes no boolean directly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.longDescription);
        dest.writeString(this.sortOrder);
        dest.writeString(this.banner);
        dest.writeString(this.id);
        dest.writeString(this.shortDescription);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected UserEmailPreferences(Parcel in) {
        this.longDescription = in.readString();
        this.sortOrder = in.readString();
        this.banner = in.readString();
        this.id = in.readString();
        this.shortDescription = in.readString();
        // Any non-zero byte reads back as true, which matches the 1 written for a selected
        // preference.
        this.selected = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<UserEmailPreferences> CREATOR = new Creator<UserEmailPreferences>() {
        @Override
        public UserEmailPreferences createFromParcel(Parcel source) {
            return new UserEmailPreferences(source);
        }

        @Override
        public UserEmailPreferences[] newArray(int size) {
            return new UserEmailPreferences[size];
        }
    };
}
