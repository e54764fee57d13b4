/*
 * Stand-in for the ThreatMetrix TrustDefender SDK (com.threatmetrix.TrustDefender), which no
 * registry serves. It does no fraud profiling and reaches no server: a profile request ends at
 * once with the status NOT_CONFIGURED.
 */
package com.threatmetrix.TrustDefender;

public final class ProfilingResult {
    public enum Status {
        NOT_CONFIGURED("no ThreatMetrix service is configured; no profile was made");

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
