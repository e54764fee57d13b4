/*
 * Supplies AnalyticsManager to Dagger by delegating to the provider method of
 * AnalyticsManagerSingletonModule. The constructor and create both store the module and five
 * providers. Each get call pulls a fresh value from every provider, passes them to the module in a
 * fixed order, and rejects a null result. The class caches nothing, so every get reaches the
 * module again. The static provideSingletonAnalyticsManager applies the same null check to values
 * the caller already holds.
 */
package com.taltelin.mobile.analyticsmanager;

import com.taltelin.mobile.abacus.AbacusHelper;
import com.taltelin.mobile.analyticsmanager.usageanalytics.job.AnalyticsJobCreator;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsManagerSingletonModule_ProvideSingletonAnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final AnalyticsManagerSingletonModule module;

  private final Provider<TaltelinContext> kontextProvider;

  private final Provider<ApplicationEnvironmentComponent> appEnvironmentProvider;

  private final Provider<ConfigurationClient> configProvider;

  private final Provider<AnalyticsJobCreator> jobCreatorProvider;

  private final Provider<AbacusHelper> abacusHelperProvider;

  public AnalyticsManagerSingletonModule_ProvideSingletonAnalyticsManagerFactory(
      AnalyticsManagerSingletonModule module, Provider<TaltelinContext> kontextProvider,
      Provider<ApplicationEnvironmentComponent> appEnvironmentProvider,
      Provider<ConfigurationClient> configProvider,
      Provider<AnalyticsJobCreator> jobCreatorProvider,
      Provider<AbacusHelper> abacusHelperProvider) {
    this.module = module;
    this.kontextProvider = kontextProvider;
    this.appEnvironmentProvider = appEnvironmentProvider;
    this.configProvider = configProvider;
    this.jobCreatorProvider = jobCreatorProvider;
    this.abacusHelperProvider = abacusHelperProvider;
  }

  @Override
  public AnalyticsManager get() {
    // The arguments follow the module method's parameter order: context, app environment,
    // configuration client, job creator, Abacus helper. A null result throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideSingletonAnalyticsManager(
            kontextProvider.get(),
            appEnvironmentProvider.get(),
            configProvider.get(),
            jobCreatorProvider.get(),
            abacusHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; it takes the same arguments and builds an identical
   * factory.
   */
  public static AnalyticsManagerSingletonModule_ProvideSingletonAnalyticsManagerFactory create(
      AnalyticsManagerSingletonModule module, Provider<TaltelinContext> kontextProvider,
      Provider<ApplicationEnvironmentComponent> appEnvironmentProvider,
      Provider<ConfigurationClient> configProvider,
      Provider<AnalyticsJobCreator> jobCreatorProvider,
      Provider<AbacusHelper> abacusHelperProvider) {
    return new AnalyticsManagerSingletonModule_ProvideSingletonAnalyticsManagerFactory(
        module,
        kontextProvider,
        appEnvironmentProvider,
        configProvider,
        jobCreatorProvider,
        abacusHelperProvider);
  }

  /**
   * Lets callers that already hold plain values, not providers, get the same null-checked result
   * from the module.
   */
  public static AnalyticsManager provideSingletonAnalyticsManager(
      AnalyticsManagerSingletonModule instance, TaltelinContext taltelinContext,
      ApplicationEnvironmentComponent appEnvironment, ConfigurationClient configClient,
      AnalyticsJobCreator jobCreator, AbacusHelper abacusHelper) {
    return Preconditions.checkNotNull(
        instance.provideSingletonAnalyticsManager(
            taltelinContext, appEnvironment, configClient, jobCreator, abacusHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
