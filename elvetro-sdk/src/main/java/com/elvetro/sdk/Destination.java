/*
 * Holds one trip destination: a site CSIN with its tracking token, and optionally a pickup window
 * and trip type, in a plain Gson-mapped object. The three constructors fill progressively more of
 * these fields, and the setters let callers change any of them afterward.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.model.PickupWindow;
import com.google.gson.annotations.SerializedName;

public class Destination {
    private PickupWindow pickupWindow;
    /**
     * The annotated fields map to snake_case JSON keys; pickupWindow has no annotation, so its key
     * follows the Gson setup in use.
     */
    @SerializedName("site_csin")
    private String siteCsin;
    @SerializedName("track_token")
    private String trackToken;
    @SerializedName("trip_type")
    private String tripType;

    /**
     * Leaves pickupWindow and tripType null.
     */
    public Destination(String siteCsin, String trackToken) {
        this.siteCsin = siteCsin;
        this.trackToken = trackToken;
    }

    /**
     * Leaves tripType null.
     */
    public Destination(String siteCsin, String trackToken, PickupWindow pickupWindow) {
        this.siteCsin = siteCsin;
        this.trackToken = trackToken;
        this.pickupWindow = pickupWindow;
    }

    public Destination(String siteCsin, String trackToken, PickupWindow pickupWindow, String tripType) {
        this.siteCsin = siteCsin;
        this.trackToken = trackToken;
        this.pickupWindow = pickupWindow;
        this.tripType = tripType;
    }


    public PickupWindow getPickupWindow() {
        return pickupWindow;
    }

    public String getSiteCsin() {
        return siteCsin;
    }

    public String getTrackToken() {
        return trackToken;
    }

    public String getTripType() {
        return tripType;
    }

    public void setPickupWindow(PickupWindow pickupWindow) {
        this.pickupWindow = pickupWindow;
    }

    public void setSiteCsin(String siteCsin) {
        this.siteCsin = siteCsin;
    }

    public void setTrackToken(String trackToken) {
        this.trackToken = trackToken;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }
}
