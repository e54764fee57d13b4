package com.elvetro.sdk;

/**
 * The kinds of entries in the visual log (the "__VISUAL:" lines).
 */
enum LogEventType {
    VLTypeAddTrackingForStore("add_tracking_for_store"),
    VLTypeGeoFenceEnter("geofence_enter"),
    VLTypeSendLocation("send_location");

    final String type;

    LogEventType(String type) {
        this.type = type;
    }
}
