/*
 * Stand-in for the ThreatMetrix TrustDefender SDK (com.threatmetrix.TrustDefender), which no
 * registry serves. It does no fraud profiling and reaches no server: a profile request ends at
 * once with the status NOT_CONFIGURED.
 */
package com.threatmetrix.TrustDefender;

/** The session id is not kept: no profile is made. */
public final class ProfilingOptions {
    public ProfilingOptions() {
    }

    public ProfilingOptions setSessionID(String sessionId) {
        return this;
    }
}
