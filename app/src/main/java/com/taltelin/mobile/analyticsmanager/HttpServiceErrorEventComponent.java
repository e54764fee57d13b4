/*
 * Turns each HTTP error reported through HttpErrorHandlerComponent into two analytics records. A
 * user-facing error builder is queued on the AnalyticHolder under its service area, and a
 * non-user-facing error event is posted at once. Both carry the stripped URL, the status code and
 * the correlation id. The component declares AnalyticsManager as its one dependency.
 */
package com.taltelin.mobile.analyticsmanager;

import androidx.annotation.Nullable;

import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants;
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventUtils;
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder;
import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.http.error.HttpErrorHandlerComponent;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import okhttp3.HttpUrl;

/**
 * This class subscribes to the HTTP error listener system. Any errors returned by a service
 * will be retrieved by this class and tracked for analytic purposes.
 */
public class HttpServiceErrorEventComponent implements HttpErrorHandlerComponent {

    @Inject
    public HttpServiceErrorEventComponent() {}

    @Override
    public void onHttpError(TaltelinContext taltelinContext, int statusCode, HttpUrl httpUrl, @Nullable String correlationId) {
        String targetUrl = ErrorEventUtils.stripUrl(taltelinContext, httpUrl);
        String networkOperatorName = "network connection";

        // A status of -1 labels only the non-user-facing event "network connection"; the
        // user-facing builder below always uses the service area taken from the URL.
        String serviceAreaName =
                statusCode == -1 ? networkOperatorName
                : ErrorEventUtils.getServiceArea(httpUrl.toString()).toString();

        // httpUrl must not be null, since toString is called on it here and above.
        ErrorEventConstants serviceArea = ErrorEventUtils.getServiceArea(httpUrl.toString());

        UserFacingErrorEvent.Builder uFEEBuilder = new UserFacingErrorEvent.Builder(taltelinContext)
                .errorCategory(serviceArea.toString())
                .errorEndpoint(targetUrl)
                .failedCorrelationId(correlationId)
                .responseCode(statusCode);

        // Queue the service error
        AnalyticHolder analyticHolder = taltelinContext.getComponent(AnalyticHolder.class);
        // The builder is queued unbuilt under its service area, and the AnalyticHolder decides
        // when to use it.
        analyticHolder.addServiceErrorToQueue(serviceArea, uFEEBuilder);
        // Post the non-user-facing error event
        new NonUserFacingErrorEvent(taltelinContext, targetUrl, correlationId, statusCode, serviceAreaName).post();

    }

    @Override
    public void sendToSupportLogs(String errorString) {}

    @Override
    public List<? extends Class<? extends TaltelinComponent>> getComponentDependencies() {
        return Collections.singletonList(AnalyticsManager.class);
    }

}
