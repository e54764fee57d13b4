package com.taltelin.mobile.http.error;

import androidx.annotation.Nullable;

import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinContext;

import okhttp3.HttpUrl;

/**
 * A component that is told about every failed service call (see ErrorReportingInterceptor).
 */
public interface HttpErrorHandlerComponent extends TaltelinComponent {

    /**
     * @param statusCode the HTTP status of the answer, or -1 when no answer came
     * @param serviceEndPoint the URL of the failed request
     * @param correlationId the correlation id the server gave the answer, if any
     */
    void onHttpError(TaltelinContext taltelinContext, int statusCode, HttpUrl serviceEndPoint, @Nullable String correlationId);

    /**
     * Hands the logs kept for the given correlation id to support.
     */
    void sendToSupportLogs(String correlationId);
}
