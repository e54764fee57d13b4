/*
 * Builds FeatureOnBoarding instances for Dagger from a TaltelinContext provider and a
 * ConfigurationComponent provider. get pulls one value from each and calls the constructor through
 * newInstance.
 */
package com.taltelin.mobile.onboarding;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureOnBoarding_Factory implements Factory<FeatureOnBoarding> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public FeatureOnBoarding_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  /**
   * Every call queries both providers and returns a new FeatureOnBoarding. Any sharing depends on
   * how the providers are scoped.
   */
  @Override
  public FeatureOnBoarding get() {
    return newInstance(taltelinContextProvider.get(), configurationComponentProvider.get());
  }

  public static FeatureOnBoarding_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new FeatureOnBoarding_Factory(taltelinContextProvider, configurationComponentProvider);
  }

  public static FeatureOnBoarding newInstance(TaltelinContext taltelinContext,
      ConfigurationComponent configurationComponent) {
    return new FeatureOnBoarding(taltelinContext, configurationComponent);
  }
}
