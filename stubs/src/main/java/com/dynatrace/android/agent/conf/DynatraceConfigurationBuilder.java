// Stand-in for the Dynatrace configuration builder, which no registry serves: it does no vendor work.
package com.dynatrace.android.agent.conf;

public final class DynatraceConfigurationBuilder {
    private final String appId;
    private final String beaconUrl;

    public DynatraceConfigurationBuilder(String appId, String beaconUrl) {
        this.appId = appId;
        this.beaconUrl = beaconUrl;
    }

    public Configuration buildConfiguration() {
        return new Configuration(appId, beaconUrl);
    }
}
