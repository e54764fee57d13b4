package com.elvetro.sdk;

/**
 * A log entry for the server (logServerEvent): what happened, where, for which trips, on which
 * device.
 */
class Trace {
    final String event;
    final String message;
    final String identifier;
    final String trackTokens;
    final String deviceId;

    Trace(String event, String message, String identifier, String trackTokens, String deviceId) {
        this.event = event;
        this.message = message;
        this.identifier = identifier;
        this.trackTokens = trackTokens;
        this.deviceId = deviceId;
    }
}
