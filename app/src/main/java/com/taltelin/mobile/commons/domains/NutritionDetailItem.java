/*
 * Holds one named block of nutrition content. Its fields are filled from JSON through Gson's
 * exposed fields, and it travels between Android components as a Parcelable. The content type
 * defaults to plain text and can be changed afterwards; callers read it back as a small integer
 * code.
 */
package com.taltelin.mobile.commons.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Nutrition Detail JSON Content Item
 */
public class NutritionDetailItem implements Parcelable {
    public static final Creator<NutritionDetailItem> CREATOR = new Creator<NutritionDetailItem>() {
        @Override
        public NutritionDetailItem createFromParcel(Parcel in) {
            return new NutritionDetailItem(in);
        }

        @Override
        public NutritionDetailItem[] newArray(int size) {
            return new NutritionDetailItem[size];
        }
    };

    @Expose
    private String content;

    @Expose
    private String displayName;

    @Expose
    private String contentType;

    public static final String RICH_TEXT = "richText";

    public static final String PLAIN_TEXT = "plainText";

    public NutritionDetailItem(String content, String displayName) {
        this.content = content;
        this.displayName = displayName;
        this.contentType = PLAIN_TEXT;
    }

    public String getContent() {
        return content;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(displayName);
        dest.writeString(contentType);
    }

    /**
     * Reads content, display name and content type in the same order writeToParcel writes them;
     * changing one order without the other puts values into the wrong fields.
     */
    protected NutritionDetailItem(Parcel in) {
        content = in.readString();
        displayName = in.readString();
        contentType = in.readString();
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Only the exact string "richText" maps to 1; "plainText", any other value and null all map to
     * 2.
     */
    public int getContentTypeAsInt() {
        return (RICH_TEXT.equals(contentType)) ? 1 : 2;
    }

}
