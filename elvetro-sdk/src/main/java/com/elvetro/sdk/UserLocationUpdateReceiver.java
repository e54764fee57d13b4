package com.elvetro.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Drives the monitoring session's refresh cycle: each broadcast fetches the users on their way to
 * the site (UserLocationUpdateService) and, while the session allows it, sets the alarm that
 * sends the next one after the session's interval.
 */
public class UserLocationUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CSMonitoringSessionImpl session = CSMonitoringSession.getImpl();
        if (session == null) {
            return;
        }
        context.startService(new Intent(context, UserLocationUpdateService.class));
        if (session.canSetRepeatingAlarm()) {
            Intent next = new Intent(context, UserLocationUpdateReceiver.class);
            next.putExtra("fetch_customer_AD", CSMonitoringSessionImpl.USER_LOCATION_UPDATE_REQUEST_CODE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, CSMonitoringSessionImpl.USER_LOCATION_UPDATE_REQUEST_CODE,
                    next, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + session.getAlarmInterval() * 1000L, pendingIntent);
        }
    }
}
