package com.taltelin.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.taltelin.mobile.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/***
 * This is a class for specifying characteristics of a layout so that the application
 * can react to those characteristics.
 */
public class LayoutTypeSpecifications {

    /**
     * Indicates how large is large versus how small is small.
     */
    public enum DeviceLayoutType {
        SMALL, LARGE
    }

    public static final  int DPI_LDPI    = 0;
    public static final  int DPI_MDPI    = 1;
    public static final  int DPI_HDPI    = 2;
    public static final  int DPI_XHDPI   = 3;
    public static final  int DPI_XXHDPI  = 4;
    public static final  int DPI_XXXHDPI = 5;

    @IntDef({DPI_LDPI, DPI_MDPI, DPI_HDPI, DPI_XHDPI, DPI_XXHDPI, DPI_XXXHDPI})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DPI {}

    /**
     * Whether of not this phone is "small" ... and what "small" means.
     */
    private static Boolean isSmall;

    /***
     * Whether or not this phone is "Small"
     * @param context application context
     * @return Whether this device is "small" and needs a layout for small!
     */
    public static boolean isThisDeviceSmall(final Context context) {
        // The cached value is reused only when it is true. A false or null cache is measured again
        // on every call. A null context or missing metrics returns true and leaves the cache
        // alone.
        if (context != null
                && (isSmall == null || !isSmall)
                && context.getResources().getDisplayMetrics() != null) {
            // A width below 600 dp counts as small. Example: 1080 px at density 2.625 is about 411
            // dp, so small; 1600 px at density 2 is 800 dp, so large.
            isSmall = (context.getResources().getDisplayMetrics().widthPixels  /
                       context.getResources().getDisplayMetrics().density)     < 600.0f;
            return isSmall;
        }
        return true;
    }

    /***
     * Forces LayoutSpecs to think a certain width.
     *
     * This is useful for testing, but should never be a switch left flipped from repeated use
     * of this class in production code.
     * @param isSmallOverride whether to flip the switch so that something is "small".
     */
    @VisibleForTesting
    public static void forceIsSmall(@Nullable Boolean isSmallOverride) {
        // Passing true makes isThisDeviceSmall return true without measuring. Passing null or
        // false lets the next call measure again.
        LayoutTypeSpecifications.isSmall = isSmallOverride;
    }

    /**
     * Maps the screen density to a DPI bucket.
     *
     * LDPI      [1dp<1px]
     * MDPI      [1dp=1px]
     * HDPI      [1dp=1.5px]
     * XHDPI     [1dp=2px]
     * XXHDPI    [1dp=3px]
     * XXXHDPI   [1dp=4px]
     */
    public static int getDPI(final Context context) {
        final double density = context.getResources().getDisplayMetrics().density;
        // Thresholds are checked from highest to lowest, so each one is a lower bound. Example:
        // density 2.625 maps to XHDPI, and 0.75 falls through to LDPI.
        if (density  >= 4.0) {
            return DPI_XXXHDPI;
        } else if (density >= 3.0) {
            return DPI_XXHDPI;
        } else if (density >= 2.0) {
            return DPI_XHDPI;
        } else if (density >= 1.5) {
            return DPI_HDPI;
        } else if (density >= 1.0) {
            return DPI_MDPI;
        } else {
            return DPI_LDPI;
        }
    }

    /***
     * Gets a human readable DPI name
     * @param context application context
     * @return human readable DPI name
     */
    public static String getDPIName(final Context context) {
        // Any value outside the known buckets falls through to "LDPI".
        switch (getDPI(context)) {
            case DPI_XXXHDPI:
                return "XXXHDPI";
            case DPI_XXHDPI:
                return "XXHDPI";
            case DPI_XHDPI:
                return "XHDPI";
            case DPI_HDPI:
                return "HDPI";
            case DPI_MDPI:
                return "MDPI";
            case DPI_LDPI:
            default:
                return "LDPI";
        }
    }

    /**
     * This goes through isThisDeviceSmall, so the phone or tablet label follows its cache and any
     * test override.
     */
    public static String deviceType(Context context) {
        final boolean isThisDeviceSmall = LayoutTypeSpecifications.isThisDeviceSmall(context);
        final int resourceId = isThisDeviceSmall ? R.string.
                common_device_phone : R.string.common_device_tablet;
        final String prettifiedDType = context.getString(resourceId);
        final String prettifiedDPIName = LayoutTypeSpecifications.getDPIName(context);
        return context.getString(R.string.common_device_type_header, prettifiedDType,
                prettifiedDPIName);
    }

    /**
     * This function determines whether it is appropriate to render a page
     * with multiple columns.  This decision is made based on the horizontal length of the device.
     *
     * @param activity the activity to test against.
     * @return true if multiple column view. Otherwise, false.
     */
    public static boolean shouldShowMultipleColumns(Activity activity) {
        // Without an activity there is nothing to measure, so it falls back to a single column.
        if (activity == null) {
            return false;
        }
        WindowManager wm = activity.getWindowManager();
        return shouldShowMultipleColumns(wm);
    }

    /**
     * This function determines whether it is appropriate to render a {@link android.view.View} with multiple columns.
     * This decision is made based on the horizontal length of the device.
     *
     * @param context the {@link Context} to test against.
     * @return true if multi-column view. Otherwise, false.
     */
    public static boolean shouldShowMultipleColumns(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return shouldShowMultipleColumns(wm);
    }

    /**
     * The 1200 threshold is in raw pixels, not dp, and getSize reports the size for the current
     * rotation. The same device can therefore switch between one and several columns when rotated.
     */
    private static boolean shouldShowMultipleColumns(WindowManager wm) {
        Point size = new Point(0, 0);
        wm.getDefaultDisplay().getSize(size);
        return size.x > 1200;
    }

}
