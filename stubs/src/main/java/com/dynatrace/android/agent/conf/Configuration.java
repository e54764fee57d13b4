// Stand-in for the Dynatrace agent's configuration, which no registry serves: it does no vendor work and
// only holds the application id and beacon URL it was built with.
package com.dynatrace.android.agent.conf;

public final class Configuration {
    public final String appId;
    public final String beaconUrl;

    Configuration(String appId, String beaconUrl) {
        this.appId = appId;
        this.beaconUrl = beaconUrl;
    }
}
