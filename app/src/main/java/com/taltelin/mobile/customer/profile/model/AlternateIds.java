/*
 * Read-only holder for one alternate id with its division number and status, filled from either a
 * service contract or a stored row and carried across components as a Parcelable. writeToParcel
 * and the Parcel constructor use the same three-string order, and CREATOR rebuilds instances from
 * it.
 */
package com.taltelin.mobile.customer.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract;

/**
 * An alternate id (such as a phone number) that stands for the loyalty card.
 */
public class AlternateIds implements Parcelable {

    private String alternateId;
    private String divisionNumber;
    private String status;

    public static AlternateIds from(CustomerProfileContract.AlternateIdsContract contract) {
        return new AlternateIds(contract.getAlternateId(), contract.getDivisionNumber(), contract.getStatus());
    }

    /**
     * Both from() overloads copy the same three fields, so an id read from storage matches one
     * read from the contract.
     */
    public static AlternateIds from(AlternateIdEntity entity) {
        return new AlternateIds(entity.getAlternateId(), entity.getDivisionNumber(), entity.getStatus());
    }

    public AlternateIds(String alternateId, String divisionNumber, String status) {
        this.alternateId = alternateId;
        this.divisionNumber = divisionNumber;
        this.status = status;
    }

    public String getAlternateId() {
        return alternateId;
    }

    public String getDivisionNumber() {
        return divisionNumber;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order alternateId, divisionNumber, status must stay in step with the Parcel constructor
     * below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alternateId);
        dest.writeString(this.divisionNumber);
        dest.writeString(this.status);
    }

    protected AlternateIds(Parcel in) {
        this.alternateId = in.readString();
        this.divisionNumber = in.readString();
        this.status = in.readString();
    }

    /**
     * Used by the platform and by typed-list reads to rebuild instances.
     */
    public static final Creator<AlternateIds> CREATOR = new Creator<AlternateIds>() {
        @Override
        public AlternateIds createFromParcel(Parcel source) {
            return new AlternateIds(source);
        }

        @Override
        public AlternateIds[] newArray(int size) {
            return new AlternateIds[size];
        }
    };
}
