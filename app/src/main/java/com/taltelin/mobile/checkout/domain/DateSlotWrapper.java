/*
 * Holds one date's group of time slots as Gson reads it from a fulfillment response, together with
 * two flags that the screen keeps for itself. The exposed fields come from the JSON. The two
 * unexposed flags start false and change only through their setters.
 */
package com.taltelin.mobile.checkout.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The time slots of one date ("yyyy-MM-dd"). The app keeps whether the date's list is expanded
 * and whether one of its slots holds the customer's reservation.
 */
public class DateSlotWrapper {

    @Expose
    @SerializedName("pickupDate")
    private String pickupDate;

    @Expose
    @SerializedName("timeSlots")
    private List<TimeSlotWrapper> timeSlotsList;

    /**
     * Primitive, so a response without "loyalDate" reads as false.
     */
    @Expose
    @SerializedName("loyalDate")
    private boolean pickupLoyalDate;

    private boolean expanded;

    private boolean timeSlotReserved;

    public DateSlotWrapper(String pickupDate, List<TimeSlotWrapper> timeSlotsList, boolean pickupLoyalDate) {
        this.pickupDate = pickupDate;
        this.timeSlotsList = timeSlotsList;
        this.pickupLoyalDate = pickupLoyalDate;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public List<TimeSlotWrapper> getTimeSlotsList() {
        // A response without "timeSlots" leaves the field null, so a fresh empty list is returned
        // instead; callers can iterate without a null check, but adding to that list changes
        // nothing held here.
        return timeSlotsList != null ? timeSlotsList : new ArrayList<>();
    }

    public boolean isPickupLoyalDate() {
        return pickupLoyalDate;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getTimeSlotReserved() {
        return timeSlotReserved;
    }

    public void setTimeSlotReserved(boolean timeSlotReserved) {
        this.timeSlotReserved = timeSlotReserved;
    }

    /**
     * Whether this date is today on the device.
     */
    public boolean isSameDay() {
        // Formats the device's current date in the same "yyyy-MM-dd" pattern and compares the
        // text; Locale.US keeps the digits ASCII under any device locale, and a null or
        // differently formatted pickupDate never matches.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()).equals(pickupDate);
    }
}
