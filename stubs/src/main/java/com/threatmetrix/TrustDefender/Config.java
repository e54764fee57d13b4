/*
 * Stand-in for the ThreatMetrix TrustDefender SDK (com.threatmetrix.TrustDefender), which no
 * registry serves. It does no fraud profiling and reaches no server: a profile request ends at
 * once with the status NOT_CONFIGURED.
 */
package com.threatmetrix.TrustDefender;

import android.content.Context;

/** The settings are not kept: there is no profiling service to use them. */
public final class Config {
    public Config() {
    }

    public Config setOrgId(String orgId) {
        return this;
    }

    public Config setFPServer(String fpServer) {
        return this;
    }

    public Config setContext(Context context) {
        return this;
    }
}
