package com.taltelin.mobile.configuration;

import com.taltelin.mobile.core.application.ApplicationComponent;

/**
 * Feature toggles (from the mobile service selector) and bootstrap features (from the server's
 * bootstrap configuration) of the app.
 */
public interface ConfigurationComponent extends ApplicationComponent {

    /**
     * A key of a feature toggle.
     */
    interface FeatureToggleKey {
        String getFeatureToggleKey();
    }

    /**
     * A key of a bootstrap feature.
     */
    interface BootstrapKey {
        String getBootstrapKey();
    }

    boolean isFeatureToggleEnabled(String featureToggleKey);

    boolean isFeatureToggleEnabled(FeatureToggleKey featureToggleKey);

    String getFeatureToggleValue(String featureToggleKey);

    String getFeatureToggleValue(FeatureToggleKey featureToggleKey);

    boolean isBootstrapFeatureEnabled(String bootstrapKey);

    boolean isBootstrapFeatureEnabled(BootstrapKey bootstrapKey);

    String getBootstrapFeatureValue(String bootstrapKey);

    String getBootstrapFeatureValue(BootstrapKey bootstrapKey);
}
