/*
 * Models an error body with plain message and detail strings. It picks the most specific one to
 * show: detail first, then message, then the caller's default.
 */
package com.taltelin.mobile.util.app;

import com.google.gson.annotations.Expose;

/**
 * An error body whose detail is a text.
 */
public class ErrorResponse extends BaseErrorResponse {

    @Expose
    private String message;

    @Expose
    private String detail;

    public ErrorResponse() {
    }

    /**
     * Builds an error locally; among the base fields only the HTTP status is set.
     */
    public ErrorResponse(String message, String detail, int httpStatus) {
        super(null, null, httpStatus, null);
        this.message = message;
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * The detail, or else the message; null when there is neither.
     */
    public String getDetailMessage() {
        return getDetailMessage(null);
    }

    /**
     * Blank text counts as missing. Detail "  " with message "Not found" gives "Not found", and
     * when both are blank the result is defaultMessage.
     */
    public String getDetailMessage(String defaultMessage) {
        if (detail != null && !detail.trim().isEmpty()) {
            return detail;
        }
        if (message != null && !message.trim().isEmpty()) {
            return message;
        }
        return defaultMessage;
    }
}
