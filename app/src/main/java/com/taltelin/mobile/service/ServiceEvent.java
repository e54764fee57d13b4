package com.taltelin.mobile.service;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The result of a background service, sent with {@link #post()} to every registered
 * {@link ServiceEventHandler} that handles its type.
 */
public class ServiceEvent {

    public enum ServiceResponseType {
        Success,
        Error
    }

    private final ServiceResponseType responseType;

    private Bundle data = new Bundle();

    private int errorCode;

    @Nullable
    private String errorMessage;

    public ServiceEvent(ServiceResponseType responseType) {
        this.responseType = responseType;
    }

    public ServiceResponseType getResponseType() {
        return responseType;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setError(int errorCode, @Nullable String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Sends this event to the handlers.
     */
    public void post() {
        ServiceEventHandler.dispatch(this);
    }
}
