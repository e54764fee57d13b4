/*
 * Holds a latitude and longitude pair that cannot change, made from doubles or parsed from text,
 * and passes it between components as two doubles in a Parcel.
 */
package com.taltelin.mobile.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A point on the map.
 */
public class Location implements Parcelable {

    @Expose
    private final double latitude;

    @Expose
    private final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * @throws NumberFormatException when either is not a number
     * @throws NullPointerException when either is null
     */
    public static Location fromLatLong(String latitude, String longitude) {
        // Trims both values before parsing, so " 39.10 " and "-84.51" give 39.1 and -84.51. If
        // parsing throws, no Location is made.
        return new Location(Double.parseDouble(latitude.trim()), Double.parseDouble(longitude.trim()));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    protected Location(Parcel in) {
        // Reads latitude and then longitude, the order in which writeToParcel writes them.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Compares both coordinates exactly with ==, so 39.1 and 39.10000001 are different points.
        // hashCode hashes the same two values, so equal points give equal hashes.
        return o instanceof Location && ((Location) o).latitude == latitude && ((Location) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }
}
