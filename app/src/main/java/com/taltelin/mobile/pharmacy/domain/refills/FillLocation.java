/*
 * Pairs a pharmacy's facility id with its name and can be written to a Parcel, which lets
 * PrescriptionRefill parcel it as one of its fields.
 */
package com.taltelin.mobile.pharmacy.domain.refills;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The pharmacy a prescription is filled at.
 */
public class FillLocation implements Parcelable {

    private String facilityId;

    private String name;

    public FillLocation(String facilityId, String name) {
        this.facilityId = facilityId;
        this.name = name;
    }

    /**
     * Reads in the same order writeToParcel writes, id then name. Changing one order without the
     * other swaps the two values.
     */
    protected FillLocation(Parcel in) {
        facilityId = in.readString();
        name = in.readString();
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(facilityId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild the object from a Parcel.
     */
    public static final Creator<FillLocation> CREATOR = new Creator<FillLocation>() {
        @Override
        public FillLocation createFromParcel(Parcel in) {
            return new FillLocation(in);
        }

        @Override
        public FillLocation[] newArray(int size) {
            return new FillLocation[size];
        }
    };
}
