/*
 * Supplies FeatureOnBoarding by pulling a TaltelinContext and a ConfigurationComponent from their
 * providers and passing both to HomeFragmentProviderModule.Companion.provideFeatureOnBoarding.
 * Nothing is cached, so every get() resolves both providers again and calls the module method once
 * more.
 */
package com.taltelin.mobile.home.dagger;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.onboarding.FeatureOnBoarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeFragmentProviderModule_Companion_ProvideFeatureOnBoardingFactory implements Factory<FeatureOnBoarding> {
  /**
   * Holds the provider rather than the value, so the context is only obtained when an instance is
   * asked for.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public HomeFragmentProviderModule_Companion_ProvideFeatureOnBoardingFactory(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  @Override
  public FeatureOnBoarding get() {
    // The arguments are evaluated left to right, so the context provider is always read before the
    // configuration provider.
    return provideFeatureOnBoarding(taltelinContextProvider.get(), configurationComponentProvider.get());
  }

  /**
   * Does the same as the constructor; it lets a graph wire this factory without calling new.
   */
  public static HomeFragmentProviderModule_Companion_ProvideFeatureOnBoardingFactory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new HomeFragmentProviderModule_Companion_ProvideFeatureOnBoardingFactory(taltelinContextProvider, configurationComponentProvider);
  }

  /**
   * Static, so a caller that already has both values can bypass the providers. If the module
   * returns null, checkNotNull throws a NullPointerException carrying the message below instead of
   * passing null on.
   */
  public static FeatureOnBoarding provideFeatureOnBoarding(TaltelinContext taltelinContext,
      ConfigurationComponent configurationComponent) {
    return Preconditions.checkNotNull(HomeFragmentProviderModule.Companion.provideFeatureOnBoarding(taltelinContext, configurationComponent), "Cannot return null from a non-@Nullable @Provides method");
  }
}
