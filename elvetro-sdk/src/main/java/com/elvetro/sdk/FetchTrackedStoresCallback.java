/*
 * Receives the Retrofit result of a tracked-stores fetch. On success the returned TrackingInfo is
 * stored in the user session and then handed to the LocationWatcher singleton, which connects or
 * disconnects location services depending on whether it lists any sites. On failure an HTTP 401
 * first invalidates the session, then the error is logged.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.util.SdkLogger;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FetchTrackedStoresCallback implements Callback<TrackingInfo> {
    final LocationService service;

    FetchTrackedStoresCallback(LocationService service) {
        this.service = service;
    }

    @Override
    public void success(TrackingInfo trackingInfo, Response response) {
        handleSuccess(trackingInfo, response);
    }

    @Override
    public void failure(RetrofitError error) {

        // Both the error and its response are checked for null first, because a missing response
        // has no status to read.
        if (error != null && error.getResponse() != null && error.getResponse().getStatus() == 401)
            CSUserSession.getImpl().invalidateSession(CSEvent.FETCH_TRACKED_STORES);
        SdkLogger.log(String.format("%s: Unsuccessful in fetching stores due to %s", "LocationService", error));
    }

    public void handleSuccess(TrackingInfo trackingInfo, Response response) {
        CSUserSession.getImpl().setTrackingInfo(trackingInfo);
        LocationWatcher.getInstance().onTrackingInfoFetched(trackingInfo);
        SdkLogger.log(String.format("%s: Fetch Tracked Stores Successfully, TrackingInfo: %s", "LocationService", new Gson().toJson(trackingInfo)));
    }
}
