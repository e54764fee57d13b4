/*
 * Lists the backend deployments the SDK can target, each pairing a platform API base with a
 * dashboard API base; ElvetroConfig holds the selected one and defaults to PRODUCTION.
 */
package com.elvetro.sdk.config;

public enum CSEnvironment {
    PRODUCTION("https://api.platform-sdk.example/plt",    "https://api-p.dashboard-sdk.example/api/dashboard"),
    SANDBOX   ("https://api-q2.platform-sdk.example/plt", "https://api-q2.dashboard-sdk.example/api/dashboard"),
    STAGING   ("https://api-s.platform-sdk.example/plt",  "https://api-s.dashboard-sdk.example/api/dashboard"),
    Q1        ("https://api-q1.platform-sdk.example/plt", "https://api-q1.dashboard-sdk.example/api/dashboard");

    /**
     * Set once per constant, these are full base URLs without a trailing slash.
     */
    public final String platformApiEndpoint;
    public final String dashboardApiEndpoint;

    private CSEnvironment(String platformApiEndpoint, String dashboardApiEndpoint) {
        this.platformApiEndpoint = platformApiEndpoint;
        this.dashboardApiEndpoint = dashboardApiEndpoint;
    }

}
