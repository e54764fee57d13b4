/*
 * Holds the identifiers and status shared by the services' error bodies. Gson fills the fields,
 * and subclasses add the detail in their own shape.
 */
package com.taltelin.mobile.util.app;

import com.google.gson.annotations.Expose;

/**
 * The fields every error body of the services carries.
 */
public class BaseErrorResponse {

    @Expose
    private String transactionId;

    @Expose
    private String correlationId;

    /**
     * Because this is a primitive, a body without httpStatus reads as 0, not null.
     */
    @Expose
    private int httpStatus;

    @Expose
    private String appErrorCode;

    public BaseErrorResponse() {
    }

    /**
     * Used by subclasses to build an error locally; they pass null for both ids and the app error
     * code.
     */
    public BaseErrorResponse(String transactionId, String correlationId, int httpStatus, String appErrorCode) {
        this.transactionId = transactionId;
        this.correlationId = correlationId;
        this.httpStatus = httpStatus;
        this.appErrorCode = appErrorCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getAppErrorCode() {
        return appErrorCode;
    }
}
