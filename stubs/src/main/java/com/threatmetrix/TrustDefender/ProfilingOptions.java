/*
 * Stand-in for the ThreatMetrix TrustDefender SDK (com.threatmetrix.TrustDefender), which no
 * registry serves, written from the app's calls with only the members they use: a profile request
 * collects the device's attributes and POSTs them as JSON to the profiling server (see
 * TrustDefender), whose answer gives the result's status.
 */
package com.threatmetrix.TrustDefender;

/** What a profile request is for: the session id the profile is kept under. */
public final class ProfilingOptions {
    String sessionId;

    public ProfilingOptions() {
    }

    public ProfilingOptions setSessionID(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
