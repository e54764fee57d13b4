/*
 * Stand-in for the ThreatMetrix TrustDefender SDK (com.threatmetrix.TrustDefender), which no
 * registry serves, written from the app's calls with only the members they use: a profile request
 * collects the device's attributes and POSTs them as JSON to the profiling server (see
 * TrustDefender), whose answer gives the result's status.
 */
package com.threatmetrix.TrustDefender;

/** Told the result once a profile request ends, on the SDK's worker thread. */
public interface EndNotifier {
    void complete(ProfilingResult result);
}
