/*
 * IntentService that asks the location API to refresh user location data, handling each intent on
 * its worker thread. It stops early with a log when the monitoring session is missing or the app
 * package name or tracking id is null or empty. Otherwise it sends an ADData holding only app id,
 * tracking id and subscription, together with the API version and site id, and leaves the reply to
 * UserLocationRefreshCallback.
 */
package com.elvetro.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import retrofit.Callback;

public class UserLocationUpdateService extends IntentService {
    public UserLocationUpdateService() {
        super("UserLocUpdateService");
    }

    @Override
    protected synchronized void onHandleIntent(Intent intent) {
        if (CSMonitoringSession.getInstance() == null) {
            Log.i("CSMonitoringSession", "Session is not initialized,please initialize it. Returning.");
            return;
        }
        String appId = CSMonitoringSession.getImpl().getAppPackageName();
        String tid = CSMonitoringSession.getImpl().getTrackingIdentifier();
        if (appId == null || appId.isEmpty()) {
            Log.d("UserLocUpdateService", "Cannot fetch location update as app id is invalid");
            return;
        }
        if (tid == null || tid.isEmpty()) {
            Log.d("UserLocUpdateService", "Cannot fetch location update as tid is invalid");
            return;
        }
        ADData adData = new ADData(CSMonitoringSession.getImpl().getAppPackageName(), CSMonitoringSession.getImpl().getTrackingIdentifier(),
                null, CSMonitoringSession.getImpl().getSubscription(), null, null, null, null, null, null, null, null, null, null);

        Callback adCallback = new UserLocationRefreshCallback(this);

        // The call takes a callback, so it returns without waiting for the server's reply.
        LocationApi.getClient().refresh(CSMonitoringSession.getImpl().adApiVersion,
                adData,
                CSMonitoringSession.getImpl().getSiteId(),
                adCallback);
    }
}
