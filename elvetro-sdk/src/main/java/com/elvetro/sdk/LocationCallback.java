package com.elvetro.sdk;

import android.location.Location;

/**
 * The answer to {@link LocationProvider#requestCurrentLocation}.
 */
interface LocationCallback {
    void onCurrentLocation(Location location);

    void onError(String errorMsg);
}
