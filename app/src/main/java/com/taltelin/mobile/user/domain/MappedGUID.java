/*
 * Holds one mapped GUID string and carries it between Android components as a Parcelable, with the
 * public CREATOR rebuilding it through the protected Parcel constructor.
 */
package com.taltelin.mobile.user.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Entity for the mapped guid.
 *
 */
public class MappedGUID implements Parcelable {

    @Expose
    public String mappedGuid;

    /**
     * Default Constructor.
     */
    public MappedGUID() {
    }

    protected MappedGUID(Parcel in) {
        // Reads the single string that writeToParcel wrote; a null value comes back as null.
        mappedGuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mappedGuid);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<MappedGUID> CREATOR = new Creator<MappedGUID>() {
        @Override
        public MappedGUID createFromParcel(Parcel in) {
            return new MappedGUID(in);
        }

        @Override
        public MappedGUID[] newArray(int size) {
            return new MappedGUID[size];
        }
    };
}
