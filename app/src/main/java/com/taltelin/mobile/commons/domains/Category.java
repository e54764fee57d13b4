/*
 * Holds a product category's numeric id and name, read by Gson from the "categoryId" and "name"
 * JSON fields and passed between Android components as a Parcelable. The parcel constructor reads
 * the id and then the name, the same order writeToParcel writes them. Changing one order without
 * the other would swap or corrupt the fields.
 */
package com.taltelin.mobile.commons.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category a product belongs to.
 */
public class Category implements Parcelable {

    @Expose
    @SerializedName("categoryId")
    private int categoryId;

    @Expose
    @SerializedName("name")
    private String categoryName;

    public Category(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    protected Category(Parcel in) {
        categoryId = in.readInt();
        categoryName = in.readString();
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
