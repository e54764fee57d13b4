/*
 * Dagger module that builds the AnalyticsManager from the app context, environment, configuration,
 * job creator and AbacusHelper. @Singleton keeps one instance per singleton-scoped component, so
 * every injection point shares it.
 */
package com.taltelin.mobile.analyticsmanager;

import com.taltelin.mobile.abacus.AbacusHelper;
import com.taltelin.mobile.analyticsmanager.usageanalytics.job.AnalyticsJobCreator;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the one AnalyticsManager of the app.
 */
@Module
public class AnalyticsManagerSingletonModule {

    @Provides
    @Singleton
    AnalyticsManager provideSingletonAnalyticsManager(
            TaltelinContext kontext,
            ApplicationEnvironmentComponent appEnvironment,
            ConfigurationClient config,
            AnalyticsJobCreator jobCreator,
            AbacusHelper abacusHelper) {
        // Dagger resolves each parameter from its own bindings; this method only forwards them in
        // the constructor's order.
        return new AnalyticsManager(kontext, appEnvironment, config, jobCreator, abacusHelper);
    }
}
