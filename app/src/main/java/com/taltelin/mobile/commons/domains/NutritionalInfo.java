/*
 * Wraps a list of nutrition detail groups together with the status kept by its ExtraDetail base,
 * and parcels both. The info counts as valid only when at least one group is present. isMultiple
 * and getFirstNutritionalDetail build on that check, so callers can tell a single group from
 * several.
 */
package com.taltelin.mobile.commons.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Nutritional Information Details JSON Model
 */
public class NutritionalInfo extends ExtraDetail implements Parcelable {
    public static final Creator<NutritionalInfo> CREATOR = new Creator<NutritionalInfo>() {
        @Override
        public NutritionalInfo createFromParcel(Parcel in) {
            return new NutritionalInfo(in);
        }

        @Override
        public NutritionalInfo[] newArray(int size) {
            return new NutritionalInfo[size];
        }
    };

    @Expose
    @SerializedName("nutritionDetails")
    private List<NutritionDetails> nutritionDetails;

    /**
     * With only a status given, the detail list stays null, so isValid returns false.
     */
    public NutritionalInfo(int status) {
        super(status);
    }

    public NutritionalInfo(int status, List<NutritionDetails> nutritionDetails) {
        super(status);
        this.nutritionDetails = nutritionDetails;
    }

    /**
     * The status is set to -1 when none is supplied.
     */
    public NutritionalInfo(List<NutritionDetails> nutritionDetails) {
        super(-1);
        this.nutritionDetails = nutritionDetails;
    }

    /**
     * The status is read first and the list second, the same order writeToParcel writes them.
     */
    protected NutritionalInfo(Parcel in) {
        super(in.readInt());
        nutritionDetails = in.createTypedArrayList(NutritionDetails.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeTypedList(this.nutritionDetails);
    }

    public List<NutritionDetails> getNutritionDetails() {
        return nutritionDetails;
    }

    @Override
    public boolean isValid() {
        return nutritionDetails != null && !nutritionDetails.isEmpty();
    }

    public boolean isMultiple() {
        return nutritionDetails != null && nutritionDetails.size() > 1;
    }

    /**
     * Returns null when the list is null or empty; otherwise returns the first group.
     */
    public NutritionDetails getFirstNutritionalDetail() {
        return isValid() ? nutritionDetails.get(0) : null;
    }

}
