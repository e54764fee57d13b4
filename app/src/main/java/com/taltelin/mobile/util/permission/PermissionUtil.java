/*
 * Static helpers answer permission questions through ContextCompat and ActivityCompat, and show
 * snack bars that lead to the app's settings page. isLocationEnabled reuses
 * checkPermissionsGranted once per permission. The camera and location snack methods differ only
 * in the message they pass to one shared private builder. The only state is the constant location
 * permission array, which callers receive as a copy.
 */
package com.taltelin.mobile.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.taltelin.mobile.core.R;

/**
 * Runtime permission checks, and the snack bars that send the user to the app's settings when a
 * permission was refused for good.
 */
public final class PermissionUtil {

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private PermissionUtil() {
    }

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean checkPermissionsGranted(Context context, String... permissions) {
        // Without a context nothing can be checked, so the answer is false rather than an
        // exception.
        if (context == null) {
            return false;
        }
        // With no permissions passed the loop never runs and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static String[] getLocationPermissions() {
        // Each call gets a fresh copy, so a caller that changes the returned array leaves the
        // shared constant unchanged.
        return LOCATION_PERMISSIONS.clone();
    }

    /**
     * True when the app may read the location (fine or coarse).
     */
    public static boolean isLocationEnabled(Context context) {
        // Either grant is enough, so a coarse-only grant still gives true.
        return context != null
                && (checkPermissionsGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || checkPermissionsGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    public static boolean shouldShowRequestPermissionRationaleForLocation(Activity activity) {
        // Only the fine permission is asked about, and a null activity gives false.
        return activity != null
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void showSnackForCamera(Context context, Activity activity, View view, @ColorRes int actionColor) {
        showSettingsSnack(context, activity, view, actionColor, R.string.permission_camera_needed);
    }

    public static void showSnackForLocation(Context context, Activity activity, View view, @ColorRes int actionColor) {
        showSettingsSnack(context, activity, view, actionColor, R.string.permission_location_needed);
    }

    /**
     * A long snack bar over the view whose action opens the app's settings page.
     */
    private static void showSettingsSnack(Context context, Activity activity, View view, int actionColor, int messageId) {
        // With no view or context the method returns without showing anything.
        if (view == null || context == null) {
            return;
        }
        Snackbar.make(view, messageId, Snackbar.LENGTH_LONG)
                .setAction(R.string.permission_settings_action, v -> {
                    // The package URI names this app, so the settings screen opens on its own
                    // details page.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    // NEW_TASK lets the start succeed when the plain context is used; the activity
                    // is preferred when one is given.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    (activity != null ? activity : context).startActivity(intent);
                })
                .setActionTextColor(ContextCompat.getColor(context, actionColor))
                .show();
    }
}
