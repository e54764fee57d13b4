/*
 * Carries two strings for a monetized product, a payload and an impression id, which Gson can fill
 * through the exposed fields and which can travel between Android components as a Parcelable. The
 * two constants hold the YELLOW_TAG and START_MY_CART feature names.
 */
package com.taltelin.mobile.commons.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class MonetizationDetails implements Parcelable {
    public static final String FEATURE_YELLOW_TAG = "YELLOW_TAG";
    public static final String FEATURE_START_MY_CART = "START_MY_CART";

    @Expose
    private String monetizationPayload;

    @Expose
    private String impressionId;

    public String getMonetizationPayload() {
        return monetizationPayload;
    }

    public String getImpressionId() {
        return impressionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Payload first, then impression id; the Parcel constructor reads in the same order, and null
     * strings survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.monetizationPayload);
        dest.writeString(this.impressionId);
    }

    /**
     * Leaves both fields null.
     */
    public MonetizationDetails() {
    }

    public MonetizationDetails(String monetizationPayload, String impressionId) {
        this.monetizationPayload = monetizationPayload;
        this.impressionId = impressionId;
    }

    protected MonetizationDetails(Parcel in) {
        this.monetizationPayload = in.readString();
        this.impressionId = in.readString();
    }

    public static final Creator<MonetizationDetails> CREATOR = new Creator<MonetizationDetails>() {
        public MonetizationDetails createFromParcel(Parcel source) {
            return new MonetizationDetails(source);
        }

        public MonetizationDetails[] newArray(int size) {
            return new MonetizationDetails[size];
        }
    };
}
