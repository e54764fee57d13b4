/*
 * Represents one email preference row, which Gson fills through the exposed fields and the nested
 * wrapper, and which Android passes between components as a Parcelable. writeToParcel and
 * readFromParcel must keep the same field order, because a Parcel is read back in sequence with no
 * field names. compareTo orders rows by sortOrder for display, and toString supplies the short
 * description as the row's label.
 */
package com.taltelin.mobile.user.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Data transfer (row of the emailPreferences collections) object for the email preference types.
 *
 */
public class UserEmailPreference implements Comparable<UserEmailPreference>, Parcelable {

    public static final Creator<UserEmailPreference> CREATOR = new Creator<UserEmailPreference>() {
        @Override
        public UserEmailPreference createFromParcel(Parcel in) {
            return new UserEmailPreference(in);
        }

        @Override
        public UserEmailPreference[] newArray(int size) {
            return new UserEmailPreference[size];
        }
    };

    /**
     * Abstraction of the email preference wrapper.
     */
    public static class UserEmailPreferenceWrapper {
        /**
         * Matches a JSON object whose emailPreferences array holds the rows; getPreferences
         * returns this list as it is, which stays null when the JSON has no such array.
         */
        @Expose
        public List<UserEmailPreference> emailPreferences;

        /**
         * Getter for the list that contains all the email preference types.
         */
        public List<UserEmailPreference> getPreferences() {
            return emailPreferences;
        }
    }

    // name/value of a preference subscription
    @Expose
    public String id = null;
    @Expose
    public String banner = null;
    @Expose
    public String longDescription = null;
    @Expose
    public String preferenceType = null;
    @Expose
    public String preferenceTypeDescription = null;
    @Expose
    public boolean selected = false;
    @Expose
    public String shortDescription = null;
    @Expose
    public int sortOrder;

    /**
     * Default constructor.
     */
    public UserEmailPreference() {

    }

    public UserEmailPreference(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Copy constructor.
     */
    public UserEmailPreference(UserEmailPreference copy) {
        // Copies all eight fields; the strings are shared references, which is enough because
        // String is immutable.
        this.id = copy.id;
        this.banner = copy.banner;
        this.longDescription = copy.longDescription;
        this.selected = copy.selected;
        this.shortDescription = copy.shortDescription;
        this.preferenceType = copy.preferenceType;
        this.preferenceTypeDescription = copy.preferenceTypeDescription;
        this.sortOrder = copy.sortOrder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(banner);
        dest.writeString(longDescription);
        dest.writeString(preferenceType);
        dest.writeString(preferenceTypeDescription);
        // The boolean is stored as one byte, 1 for true and 0 for false, which readFromParcel
        // turns back into a boolean by comparing with 1.
        if (selected) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeString(shortDescription);
        dest.writeInt(sortOrder);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        banner = in.readString();
        longDescription = in.readString();
        preferenceType = in.readString();
        preferenceTypeDescription = in.readString();
        selected = in.readByte() == 1;
        shortDescription = in.readString();
        sortOrder = in.readInt();
    }

    @Override
    public int compareTo(UserEmailPreference other) {
        // Orders ascending by sortOrder, so 2 against 5 gives -1; equal values give 0, so rows
        // sharing a sortOrder keep their input order under a stable sort such as Collections.sort.
        if (this.sortOrder < other.sortOrder) {
            return -1;
        }
        else if (this.sortOrder == other.sortOrder) {
            return 0;
        }

        return 1;
    }

    @Override
    public String toString() {
        // Falls back to Object.toString, the class name and hash code, when no short description
        // was set.
        if (shortDescription == null) {
            return super.toString();
        }
        return shortDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
