package com.elvetro.sdk;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Receives the location, geofence and activity updates and the SDK's own requests, and hands
 * each to LocationService, holding a wake lock until the service is done with it.
 */
public class LocationReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, new Intent(intent).setClass(context, LocationService.class));
    }
}
