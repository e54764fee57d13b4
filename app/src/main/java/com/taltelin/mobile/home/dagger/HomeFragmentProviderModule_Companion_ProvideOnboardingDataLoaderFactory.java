/*
 * Supplies OnboardingDataLoader by passing a TaltelinContext from its provider to
 * HomeFragmentProviderModule.Companion.provideOnboardingDataLoader. No result is kept, so two
 * get() calls produce two module calls.
 */
package com.taltelin.mobile.home.dagger;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.onboarding.service.OnboardingDataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeFragmentProviderModule_Companion_ProvideOnboardingDataLoaderFactory implements Factory<OnboardingDataLoader> {
  /**
   * Kept as a Provider so the factory can be built before any context exists.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  public HomeFragmentProviderModule_Companion_ProvideOnboardingDataLoaderFactory(
      Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public OnboardingDataLoader get() {
    // The TaltelinContext provider is read at call time, not when the factory is built.
    return provideOnboardingDataLoader(taltelinContextProvider.get());
  }

  /**
   * Builds the factory without touching the provider, so it is safe to call while the graph is
   * still being assembled.
   */
  public static HomeFragmentProviderModule_Companion_ProvideOnboardingDataLoaderFactory create(
      Provider<TaltelinContext> taltelinContextProvider) {
    return new HomeFragmentProviderModule_Companion_ProvideOnboardingDataLoaderFactory(taltelinContextProvider);
  }

  /**
   * A null from the module becomes a NullPointerException here, so callers never receive a null
   * loader.
   */
  public static OnboardingDataLoader provideOnboardingDataLoader(TaltelinContext taltelinContext) {
    return Preconditions.checkNotNull(HomeFragmentProviderModule.Companion.provideOnboardingDataLoader(taltelinContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
