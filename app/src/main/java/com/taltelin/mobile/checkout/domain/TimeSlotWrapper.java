/*
 * Holds one time slot as Gson reads it through the exposed fields, plus a reserved flag that the
 * app sets itself. The getters return the fields as they were read, so any string or boxed field
 * may be null when its key is absent. analyticsText builds the label that is reported for the
 * slot, preferring the service's own display text.
 */
package com.taltelin.mobile.checkout.domain;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One time slot of a date, as the fulfillment service lists it. Times are "HH:mm"; a slot that
 * already holds the customer's reservation carries its reservation id, and the app marks it
 * {@link #setReserved reserved}.
 */
public class TimeSlotWrapper {

    @Expose
    @SerializedName("reservationId")
    private String reservationId;

    @Expose
    @SerializedName("pickupDate")
    private String pickupDate;

    @Expose
    @SerializedName("pickupBeginTime")
    private String pickupBeginTime;

    @Expose
    @SerializedName("pickupEndTime")
    private String pickupEndTime;

    @Expose
    @SerializedName("displayText")
    private String displayText;

    @Expose
    @SerializedName("slotType")
    private String slotType;

    /**
     * Boxed, so an absent capacity stays null instead of reading as zero; unboxing it without a
     * check throws NullPointerException.
     */
    @Expose
    @SerializedName("availableCapacity")
    private Integer availableCapacity;

    /**
     * Boxed like the capacity; null when the response has no "immediateHour" key.
     */
    @Expose
    @SerializedName("immediateHour")
    private Integer immediateHour;

    /**
     * Boxed, so an absent flag (null) is distinct from false; callers have to handle all three
     * states before unboxing.
     */
    @Expose
    @SerializedName("reservationRequired")
    private Boolean reservationRequired;

    /**
     * Primitive, unlike the boxed fields above, so a missing "loyalSlot" key reads as false.
     */
    @Expose
    @SerializedName("loyalSlot")
    private boolean loyalSlot;

    private boolean reserved;

    public TimeSlotWrapper(String reservationId, String pickupDate, String pickupBeginTime,
                           String pickupEndTime, String displayText, String slotType,
                           Integer availableCapacity, Integer immediateHour,
                           Boolean reservationRequired, boolean loyalSlot) {
        this.reservationId = reservationId;
        this.pickupDate = pickupDate;
        this.pickupBeginTime = pickupBeginTime;
        this.pickupEndTime = pickupEndTime;
        this.displayText = displayText;
        this.slotType = slotType;
        this.availableCapacity = availableCapacity;
        this.immediateHour = immediateHour;
        this.reservationRequired = reservationRequired;
        this.loyalSlot = loyalSlot;
    }

    @Nullable
    public String getReservationId() {
        return reservationId;
    }

    @Nullable
    public String getPickupDate() {
        return pickupDate;
    }

    @Nullable
    public String getPickupBeginTime() {
        return pickupBeginTime;
    }

    @Nullable
    public String getPickupEndTime() {
        return pickupEndTime;
    }

    @Nullable
    public String getDisplayText() {
        return displayText;
    }

    @Nullable
    public String getSlotType() {
        return slotType;
    }

    @Nullable
    public Integer getAvailableCapacity() {
        return availableCapacity;
    }

    @Nullable
    public Integer getImmediateHour() {
        return immediateHour;
    }

    @Nullable
    public Boolean getReservationRequired() {
        return reservationRequired;
    }

    public boolean isLoyalSlot() {
        return loyalSlot;
    }

    public boolean getReserved() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    public boolean isReserved() {
        return reserved;
    }

    /**
     * The slot as analytics reports it: its display text, else "begin-end".
     */
    public String analyticsText() {
        // A display text that is null, empty or only whitespace counts as absent, so the label
        // falls back to the times.
        if (displayText != null && !displayText.trim().isEmpty()) {
            return displayText;
        }
        // For example, begin "10:00" and end "11:00" give "10:00-11:00".
        return pickupBeginTime + "-" + pickupEndTime;
    }
}
