/*
 * Retrofit callback for a transport-mode upload that carries the DetectedActivity being reported.
 * On success it logs and, only below API 26, passes that activity to
 * LocationService.saveMotionActivity. On failure it only logs, without the session invalidation on
 * 401 that the other callbacks do.
 */
package com.elvetro.sdk;

import android.os.Build;

import com.elvetro.sdk.util.SdkLogger;
import com.google.android.gms.location.DetectedActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class TransportModeCallback implements Callback<TrackingInfo> {
    final LocationService service;
    final DetectedActivity activity;

    TransportModeCallback(LocationService service, DetectedActivity activity) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void success(TrackingInfo trackingInfo, Response response) {
        handleSuccess(trackingInfo, response);
    }


    @Override
    public void failure(RetrofitError error) {
        SdkLogger.log(String.format("%s: Error in sending Transport Mode due to: %s", "LocationService", error));
    }

    public void handleSuccess(TrackingInfo trackingInfo, Response response) {
        SdkLogger.log(String.format("%s: Transport Mode sent successfully", "LocationService"));

        // From API 26 on, the activity is not saved at all.
        if (Build.VERSION.SDK_INT >= 26)
            return;
        service.saveMotionActivity(activity);
    }
}
