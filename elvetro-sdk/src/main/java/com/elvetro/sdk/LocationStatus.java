/*
 * Location permission states, each with a fixed integer code; no state uses 1.
 */
package com.elvetro.sdk;

enum LocationStatus {

    UNDETERMINED(0), LOCATION_DISABLED(2), LOCATION_ENABLED(3), LOCATION_ENABLED_WIU(4);

    public final int status;

    LocationStatus(int status) {
        this.status = status;
    }
}
