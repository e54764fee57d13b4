package com.taltelin.mobile.mypurchases.common.model;

import android.os.Parcelable;

/**
 * The parcel creators that Parcelize generates, for Kotlin code that cannot name them.
 */
public final class CreatorUtils {

    private CreatorUtils() {
    }

    public static Parcelable.Creator<Shipment> getShipmentCreator() {
        return Shipment.CREATOR;
    }
}
