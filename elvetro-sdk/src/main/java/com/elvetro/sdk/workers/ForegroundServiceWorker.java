/*
 * Keeps tracking in the foreground from background work. While the user session is tracking, the
 * worker asks ForegroundService to start in the foreground. Once tracking stops, it cancels its
 * own work request by id.
 */
package com.elvetro.sdk.workers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.elvetro.sdk.CSUserSession;
import com.elvetro.sdk.ForegroundService;

public class ForegroundServiceWorker extends Worker {

    private static final String TAG = ForegroundServiceWorker.class.getSimpleName();

    public ForegroundServiceWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();

            // Tracking is checked on every run, so the worker stops itself once the session no
            // longer tracks.
            if (CSUserSession.getInstance().isTracking()) {

                // The service can go to the foreground only with the session's notification, which a
                // session opened after this work was enqueued does not have.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getInputData().getString("CHANNEL_ID") != null
                        && CSUserSession.getInstance().getNotificationForForegroundServiceIcon() != null) {
                    Log.i(TAG, "Starting foreground service intent through worker");
                    Intent intent = new Intent(context, ForegroundService.class);
                    intent.setAction("com.elvetro.ForegroundService.action.startForeground");
                    context.startForegroundService(intent);
                }
            }
            else {
                // no open trips: cancel this worker
                Log.i(TAG, "No open trips, cancel worker ->" + this.getId());

                // Cancelling by its own id stops further runs of this request, while this run
                // still returns success.
                WorkManager.getInstance(context).cancelWorkById(this.getId());
            }
            return Result.success();
        } catch (Throwable t) {
            Log.e(TAG, "Error starting Foreground service through worker", t);
            return Result.failure();
        }
    }
}
