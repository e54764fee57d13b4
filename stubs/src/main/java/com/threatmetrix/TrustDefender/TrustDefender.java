/*
 * Stand-in for the ThreatMetrix TrustDefender SDK (com.threatmetrix.TrustDefender), which no
 * registry serves. It does no fraud profiling and reaches no server: a profile request ends at
 * once with the status NOT_CONFIGURED.
 */
package com.threatmetrix.TrustDefender;

public final class TrustDefender {
    private static final TrustDefender INSTANCE = new TrustDefender();

    private TrustDefender() {
    }

    public static TrustDefender getInstance() {
        return INSTANCE;
    }

    /** Takes the config; there is no profiling service for it to set up. */
    public void init(Config config) {
    }

    /** Reports NOT_CONFIGURED to the notifier at once, on the calling thread. */
    public void doProfileRequest(ProfilingOptions options, EndNotifier notifier) {
        notifier.complete(new ProfilingResult(ProfilingResult.Status.NOT_CONFIGURED));
    }
}
