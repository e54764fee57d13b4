/*
 * Groups a list of nutrition sections, a description and dietary tags. In JSON the sections arrive
 * under the key "sections". The whole group is parceled so it can be passed between Android
 * components. Each section is written and read through NutritionDetailItem's own CREATOR, so the
 * item format is nested inside this one.
 */
package com.taltelin.mobile.commons.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NutritionDetails implements Parcelable {
    public static final Creator<NutritionDetails> CREATOR = new Creator<NutritionDetails>() {
        @Override
        public NutritionDetails createFromParcel(Parcel in) {
            return new NutritionDetails(in);
        }

        @Override
        public NutritionDetails[] newArray(int size) {
            return new NutritionDetails[size];
        }
    };

    @Expose
    @SerializedName("sections")
    private List<NutritionDetailItem> nutritionDetailItems;

    @Expose
    private String description;

    @Expose
    private List<String> dietaryTags;

    /**
     * Only the section list is initialised; description and dietary tags stay null until they are
     * set.
     */
    public NutritionDetails() {
        nutritionDetailItems = new ArrayList<>();
    }

    /**
     * Reads the items first, then the description, then the dietary tags, the order writeToParcel
     * writes them; the two must stay in step.
     */
    private NutritionDetails(Parcel in) {
        nutritionDetailItems = new ArrayList<>();
        // The list is created first because readTypedList fills an existing list instead of
        // returning a new one.
        in.readTypedList(nutritionDetailItems, NutritionDetailItem.CREATOR);

        this.description = in.readString();
        // A null tag list written by writeStringList reads back as null here, not as an empty
        // list.
        this.dietaryTags = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: items, then description, then dietary tags.
        dest.writeTypedList(this.nutritionDetailItems);
        dest.writeString(description);
        dest.writeStringList(dietaryTags);
    }

    public List<NutritionDetailItem> getNutritionDetailItems() {
        return nutritionDetailItems;
    }

    public void setNutritionDetailItems(List<NutritionDetailItem> nutritionDetailItems) {
        this.nutritionDetailItems = nutritionDetailItems;
    }

    /**
     * A missing description comes back as an empty string, unlike getDietaryTags, which can return
     * null.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public List<String> getDietaryTags() {
        return dietaryTags;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDietaryTags(List<String> dietaryTags) {
        this.dietaryTags = dietaryTags;
    }

}
