package com.elvetro.sdk.util;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.elvetro.sdk.CSErrorCode;
import com.elvetro.sdk.config.ElvetroConfig;
import com.google.android.gms.location.DetectedActivity;

import java.util.Map;

import retrofit.RetrofitError;

/**
 * Checks of the device state the SDK depends on, and conversions of platform and server values
 * into the SDK's own.
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * True when the device's location services are switched on (any provider may be used).
     */
    public static boolean isLocationServicesEnabled() {
        Context context = ElvetroConfig.getInstance().getContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    public static boolean isLocationServiceEnabled() {
        return isLocationServicesEnabled();
    }

    public static boolean isLocationEnabled() {
        return isLocationServicesEnabled();
    }

    public static boolean isEnabled() {
        return isLocationServicesEnabled();
    }

    /**
     * The transport names the server uses; walking and running count as on foot.
     */
    public static String activityTypeToString(int activityType) {
        switch (activityType) {
            case DetectedActivity.IN_VEHICLE:
                return "in_vehicle";
            case DetectedActivity.ON_BICYCLE:
                return "on_bicycle";
            case DetectedActivity.ON_FOOT:
            case DetectedActivity.WALKING:
            case DetectedActivity.RUNNING:
                return "on_foot";
            case DetectedActivity.STILL:
                return "still";
            default:
                return "unknown";
        }
    }

    /**
     * The server's error {"code": n, "message": "..."} when the body holds one; otherwise the HTTP
     * status, or for a request that got no response, its kind (NETWORK, CONVERSION, UNEXPECTED).
     */
    public static CSErrorCode toErrorCode(RetrofitError error) {
        if (error.getResponse() == null) {
            return new CSErrorCode(error.getKind().name(), null);
        }
        int status = error.getResponse().getStatus();
        Object body = null;
        try {
            body = error.getBodyAs(Map.class);
        } catch (RuntimeException e) {
            SdkLogger.log(String.format("ErrorUtils: error body is not JSON: %s", e));
        }
        if (body instanceof Map && ((Map) body).get("code") instanceof Number) {
            Map map = (Map) body;
            Object message = map.get("message");
            return new CSErrorCode(message == null ? "HTTP_" + status : message.toString(),
                    ((Number) map.get("code")).intValue());
        }
        return new CSErrorCode("HTTP_" + status, status);
    }
}
