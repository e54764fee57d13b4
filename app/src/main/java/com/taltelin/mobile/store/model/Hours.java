/*
 * Holds one day's opening and closing times, kept as the server's text, and an open-all-day flag.
 * It is taken from the server's HoursContract or rebuilt from a Parcel, and it cannot change once
 * made.
 */
package com.taltelin.mobile.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.taltelin.mobile.store.contract.StoreContract;

/**
 * The opening hours of a store on one day of the week.
 */
public class Hours implements Parcelable {

    @Expose private final String dayOfWeek;
    @Expose private final String open;
    @Expose private final String close;
    @Expose private final boolean open24;

    public Hours(String dayOfWeek, String open, String close, boolean open24) {
        this.dayOfWeek = dayOfWeek;
        this.open = open;
        this.close = close;
        this.open24 = open24;
    }

    public Hours(StoreContract.HoursContract contract) {
        this(contract.getDayOfWeek(), contract.getOpen(), contract.getClose(), contract.isOpen24());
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

    protected Hours(Parcel in) {
        // Java evaluates the arguments left to right, so the three strings and the flag are read
        // in writeToParcel's order; any nonzero byte reads as true.
        this(in.readString(), in.readString(), in.readString(), in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dayOfWeek);
        dest.writeString(open);
        dest.writeString(close);
        // The flag travels as one byte, 1 for true and 0 for false, because it is read back with
        // readByte.
        dest.writeByte(open24 ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Hours> CREATOR = new Creator<Hours>() {
        @Override
        public Hours createFromParcel(Parcel in) {
            return new Hours(in);
        }

        @Override
        public Hours[] newArray(int size) {
            return new Hours[size];
        }
    };
}
