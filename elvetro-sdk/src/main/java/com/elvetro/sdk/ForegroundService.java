package com.elvetro.sdk;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app in the foreground, showing the app's notification, while trips are tracked.
 * Both actions arrive through startForegroundService, so the service goes to the foreground
 * before it handles either one.
 */
public class ForegroundService extends Service {

    private static final int NOTIFICATION_ID = 5181;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CSUserSessionImpl session = CSUserSession.getImpl();
        Notification notification = (session == null) ? null : session.getNotificationForForegroundServiceIcon();
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
        String action = (intent == null) ? null : intent.getAction();
        if (notification == null || ForegroundServiceConstants.ACTION.STOP_FOREGROUND_ACTION.equals(action)) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
