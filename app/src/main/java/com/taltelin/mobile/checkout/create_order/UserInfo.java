package com.taltelin.mobile.checkout.create_order;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltelin.mobile.util.app.RelevantEntity;

import java.util.ArrayList;

/**
 * What the order service tells the customer about a failed create or update: a code such as
 * "item.not-available.single", the problem area ("item", "address", "retry"), a title, a message
 * and the items concerned.
 */
public class UserInfo {

    @Expose
    @SerializedName("code")
    private final String code;

    @Expose
    @SerializedName("problemArea")
    private final String problemArea;

    @Expose
    @SerializedName("title")
    private final String title;

    @Expose
    @SerializedName("message")
    private final String message;

    @Expose
    @SerializedName("relevantEntities")
    private final ArrayList<RelevantEntity> relevantEntities;

    public UserInfo(String code, String problemArea, String title, String message,
                    ArrayList<RelevantEntity> relevantEntities) {
        this.code = code;
        this.problemArea = problemArea;
        this.title = title;
        this.message = message;
        this.relevantEntities = relevantEntities;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    @Nullable
    public String getProblemArea() {
        return problemArea;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public ArrayList<RelevantEntity> getRelevantEntities() {
        return relevantEntities;
    }
}
