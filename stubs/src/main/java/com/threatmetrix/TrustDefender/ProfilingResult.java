/*
 * Stand-in for the ThreatMetrix TrustDefender SDK (com.threatmetrix.TrustDefender), which no
 * registry serves, written from the app's calls with only the members they use: a profile request
 * collects the device's attributes and POSTs them as JSON to the profiling server (see
 * TrustDefender), whose answer gives the result's status.
 */
package com.threatmetrix.TrustDefender;

public final class ProfilingResult {
    public enum Status {
        OK("the profiling server holds the device's profile under the session id"),
        NOT_CONFIGURED("init was not called; no profile was made"),
        INVALID_ORG_ID("the profiling server does not know the org id"),
        CONNECTION_ERROR("the profiling server could not be reached"),
        INTERNAL_ERROR("the profiling server did not take the profile");

        private final String desc;

        Status(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    private final Status status;

    ProfilingResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
