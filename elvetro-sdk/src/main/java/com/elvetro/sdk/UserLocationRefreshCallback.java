/*
 * Retrofit callback for the site arrival fetch. On success it turns the response into status
 * updates and posts them with SUCCESS; on failure it logs the error and posts its error code with
 * FAILURE. Both results go to the same path and type on the monitoring session's bus, so one
 * subscriber hears either outcome.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.event.Event;
import com.elvetro.sdk.event.Path;
import com.elvetro.sdk.event.Status;
import com.elvetro.sdk.event.Type;
import com.elvetro.sdk.util.ErrorUtils;
import com.elvetro.sdk.util.SdkLogger;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hands the monitoring session the users on their way to its site, as CSUserStatusUpdate objects
 * on its event bus (USER_STATUS_UPDATES).
 */
class UserLocationRefreshCallback implements Callback<SiteArrivalInformation> {
    final UserLocationUpdateService service;

    UserLocationRefreshCallback(UserLocationUpdateService service) {
        this.service = service;
    }

    @Override
    public void success(SiteArrivalInformation siteArrivalInformation, Response response) {
        // The static flag picks the source of the updates: the per-user estimates when it is set,
        // otherwise the open trips list.
        List<CSUserStatusUpdate> updates = CSMonitoringSessionImpl.BUILD_ESTIMATES_OBJECTS
                ? CSUserStatusUpdate.prepareUserLocationObjectFromEstimates(siteArrivalInformation)
                : CSUserStatusUpdate.prepareUserLocationObjectFromTrips(siteArrivalInformation);
        CSMonitoringSession.getImpl().getEventBus().sendNext(new Event<>(Path.USER, Type.USER_STATUS_UPDATES, Status.SUCCESS, updates));
    }

    @Override
    public void failure(RetrofitError error) {
        SdkLogger.log(String.format("%s: Unsuccessful in fetching user status updates due to %s", "UserLocUpdateService", error));
        // The payload is the server's error code when the body holds one, otherwise the HTTP
        // status, or the failure kind when no response came back.
        CSMonitoringSession.getImpl().getEventBus().sendNext(new Event<>(Path.USER, Type.USER_STATUS_UPDATES, Status.FAILURE, ErrorUtils.toErrorCode(error)));
    }
}
