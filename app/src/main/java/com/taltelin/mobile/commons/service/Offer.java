/*
 * Filter facet identified only by its name. Parcel support writes and reads that single string,
 * equality and hashCode are based on it, and getFacetName returns it.
 */
package com.taltelin.mobile.commons.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * POJO for an offer
 *
 */

public class Offer implements FilterFacet {

    public static final String FACET_NAME = "Offer";

    @Expose
    public String name;


    /**
     * Static, shared and mutable: anything that adds to or removes from this list changes it for
     * every user. The double-brace form creates an anonymous ArrayList subclass holding one offer.
     */
    public static final ArrayList<Offer> particpatingItemsOfferList = new ArrayList<Offer>() {{
        add(new Offer("Participating Items"));
    }};

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public Offer(String name) {
        this.name = name;
    }

    protected Offer(Parcel in) {
        name = in.readString();
    }

    public static final Parcelable.Creator<Offer> CREATOR = new Parcelable.Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            return new Offer(in);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getFacetName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Offer)) {
            return false;
        }

        Offer offerToCompare = (Offer) obj;
        // Compares against the other offer's getFacetName, which is its name, so two offers with
        // the same name are equal. hashCode uses the same name, which keeps the two methods
        // consistent.
        return name.equals(offerToCompare.getFacetName());
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String getDisplayCount() {
        return null;
    }

}
