/*
 * Stand-in for the ThreatMetrix TrustDefender SDK (com.threatmetrix.TrustDefender), which no
 * registry serves, written from the app's calls with only the members they use: a profile request
 * collects the device's attributes and POSTs them as JSON to the profiling server (see
 * TrustDefender), whose answer gives the result's status.
 */
package com.threatmetrix.TrustDefender;

import android.content.Context;

/** The settings profiling works with: the org the profiles are for, the server and the context. */
public final class Config {
    String orgId;
    String fpServer;
    Context context;

    public Config() {
    }

    public Config setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    /** The domain name of the profiling server. */
    public Config setFPServer(String fpServer) {
        this.fpServer = fpServer;
        return this;
    }

    public Config setContext(Context context) {
        this.context = context;
        return this;
    }
}
