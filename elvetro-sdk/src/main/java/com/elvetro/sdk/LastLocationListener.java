/*
 * Completion listener for the fused provider's last-known-location task: a successful, non-null
 * result goes into the owning LocationWatcher's history and the session, and anything else is only
 * logged.
 */
package com.elvetro.sdk;

import android.location.Location;

import androidx.annotation.NonNull;

import com.elvetro.sdk.util.SdkLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class LastLocationListener implements OnCompleteListener<Location> {
    final LocationWatcher watcher;

    LastLocationListener(LocationWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onComplete(@NonNull Task<Location> task) {

        // The task can succeed and still yield null when no location is known yet.
        if (task.isSuccessful() && task.getResult()!=null) {
            Location location = task.getResult();
            watcher.addLocation(location);
        } else {
            SdkLogger.log(String.format("%s: Failed to get location.", "LocationWatcher"));
        }
    }
}
