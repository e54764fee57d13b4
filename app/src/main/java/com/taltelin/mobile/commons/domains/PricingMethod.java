/*
 * Names how an item's price per unit is calculated. Each constant maps to the exact string used in
 * JSON, both for Gson and for manual lookups.
 */
package com.taltelin.mobile.commons.domains;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Calculate price per unit
 *
 */
public enum  PricingMethod {

    /** "Weight" - calculate weight per unit */
    @Expose
    @SerializedName("Weight")
    WEIGHT("Weight"),

    /** "Unit" - calculate unit per unit */
    @Expose
    @SerializedName("Unit")
    UNIT("Unit"),

    /** "Unknown" - unknown calculation unit type */
    @Expose
    @SerializedName("Unknown")
    UNKNOWN("Unknown");

    private final String jsonName;

    PricingMethod(String jsonName) {
        this.jsonName = jsonName;
    }

    /**
     * Matching is exact and case-sensitive; any unmatched string, such as "weight", yields UNKNOWN
     * rather than null.
     */
    @NonNull
    public static PricingMethod fromString(@NonNull String jsonString) {
        for (PricingMethod usableMethod : PricingMethod.values()) {
            if (usableMethod.jsonName.equals(jsonString)) {
                return usableMethod;
            }
        }

        return UNKNOWN;
    }

    /**
     * Returns the same string that fromString matches, so the two round-trip.
     */
    public String toValue() {
        return jsonName;
    }

}
