/*
 * Handles the server reply to a location upload. A reply is applied only when the session has a
 * tracking identifier and the reply's tid is absent or matches it. Then its TrackingInfo goes into
 * the session, the newest location in LocationService.previousReport is written as a visual log
 * entry, and the service is asked to adjust its power level. Failures log the error message, and
 * an HTTP 401 first invalidates the session.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.util.SdkLogger;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LocationSendCallback implements Callback<TrackingInfo> {
    final LocationService service;

    LocationSendCallback(LocationService service) {
        this.service = service;
    }

    @Override
    public void success(TrackingInfo trackingInfo, Response response) {
        handleSuccess(trackingInfo, response);
    }




    @Override
    public void failure(RetrofitError error) {

        if (error != null && error.getResponse() != null && error.getResponse().getStatus() == 401)
            CSUserSession.getImpl().invalidateSession(CSEvent.SEND_LOCATION);

        SdkLogger.log(String.format("%s: Unsuccessful in sending location to the server due to %s", "LocationService", error.getMessage()));
    }

    public void handleSuccess(TrackingInfo trackingInfo, Response response) {
        String loadedTid = (CSUserSession.getInstance() == null) ? null : CSUserSession.getInstance().getTrackingIdentifier();
        // With a loaded tid of "a", a reply carrying "b" is dropped, while a reply with a null tid
        // or a null trackingInfo is applied.
        if (loadedTid == null || (trackingInfo != null && (trackingInfo.tid != null && !loadedTid.equals(trackingInfo.tid)))) {
            SdkLogger.log(String.format("%s: Successfully sent location to the server but response has a different tid: %s..hence returning.", "LocationService", new Gson().toJson(trackingInfo)));
            return;
        }
        SdkLogger.log(String.format("%s: Successfully sent location to the server, TrackingInfo: %s. Copying new location report to previous report", "LocationService", new Gson().toJson(trackingInfo)));
        CSUserSession.getImpl().setTrackingInfo(trackingInfo);
        // This reads the last entry of previousReport.locations, so that list must be non-empty by
        // the time a send succeeds.
        SdkLogger.log("\n__VISUAL:" + VisualLogFormatter.format(LocationService.previousReport.locations.get(LocationService.previousReport.locations.size() - 1), LogEventType.VLTypeSendLocation.type, 0.0f, null));
        service.adjustPowerLevel();
    }
}
