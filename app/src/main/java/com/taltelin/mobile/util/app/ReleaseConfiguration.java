package com.taltelin.mobile.util.app;

/**
 * The kind of build installed, as the signing certificate tells it (see
 * {@link GeneralUtil#getReleaseConfiguration}).
 */
public enum ReleaseConfiguration {
    DEVELOPMENT("Development"),
    PRODUCTION("Production");

    private final String releaseDescription;

    ReleaseConfiguration(String releaseDescription) {
        this.releaseDescription = releaseDescription;
    }

    public boolean isProduction() {
        return this == PRODUCTION;
    }

    public String getReleaseDescription() {
        return releaseDescription;
    }
}
