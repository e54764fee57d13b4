/*
 * Models an error body with per-field validation messages. Gson fills details from either a
 * "details" or a "detail" key, and getDetailMessage flattens the list into one line for display.
 */
package com.taltelin.mobile.util.app;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An error body with a list of field errors.
 */
public class DetailsErrorResponse extends BaseErrorResponse {

    /**
     * One field's error.
     */
    public static class FieldDetail {
        @Expose
        private String fieldName;

        @Expose
        private String message;

        public FieldDetail(String fieldName, String message) {
            this.fieldName = fieldName;
            this.message = message;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Stays null when the body has neither key.
     */
    @Expose
    @SerializedName(value = "details", alternate = {"detail"})
    private List<FieldDetail> details;

    public List<FieldDetail> getDetails() {
        return details;
    }

    /**
     * "field: message" of each detail, joined by ", "; null without details.
     */
    public String getDetailMessage() {
        // A null or empty list both give null, so a caller must supply its own fallback text.
        if (details == null || details.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (FieldDetail detail : details) {
            // The separator goes before every entry but the first. Two details give "email:
            // required, zip: too short".
            if (sb.length() > 0) {
                sb.append(", ");
            }
            // A null field name or message is appended as the text "null".
            sb.append(detail.getFieldName()).append(": ").append(detail.getMessage());
        }
        return sb.toString();
    }
}
