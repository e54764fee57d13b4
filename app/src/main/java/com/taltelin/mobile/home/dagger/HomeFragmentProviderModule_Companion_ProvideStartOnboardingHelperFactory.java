/*
 * Supplies StartOnboardingHelper from an OnboardingDataLoader and a FeatureOnBoarding, the two
 * types the neighbouring factories produce. For example, it can be wired as create(loaderFactory,
 * featureFactory), and each get() then asks both of those for a fresh value unless a scope wraps
 * them.
 */
package com.taltelin.mobile.home.dagger;

import com.taltelin.mobile.onboarding.FeatureOnBoarding;
import com.taltelin.mobile.onboarding.StartOnboardingHelper;
import com.taltelin.mobile.onboarding.service.OnboardingDataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeFragmentProviderModule_Companion_ProvideStartOnboardingHelperFactory implements Factory<StartOnboardingHelper> {
  /**
   * The loader provider is read first on each get(), because Java evaluates arguments left to
   * right.
   */
  private final Provider<OnboardingDataLoader> dataLoaderProvider;

  private final Provider<FeatureOnBoarding> featureOnBoardingProvider;

  public HomeFragmentProviderModule_Companion_ProvideStartOnboardingHelperFactory(
      Provider<OnboardingDataLoader> dataLoaderProvider,
      Provider<FeatureOnBoarding> featureOnBoardingProvider) {
    this.dataLoaderProvider = dataLoaderProvider;
    this.featureOnBoardingProvider = featureOnBoardingProvider;
  }

  @Override
  public StartOnboardingHelper get() {
    // With unscoped providers, two get() calls yield two loaders, two FeatureOnBoarding objects
    // and two helpers.
    return provideStartOnboardingHelper(dataLoaderProvider.get(), featureOnBoardingProvider.get());
  }

  public static HomeFragmentProviderModule_Companion_ProvideStartOnboardingHelperFactory create(
      Provider<OnboardingDataLoader> dataLoaderProvider,
      Provider<FeatureOnBoarding> featureOnBoardingProvider) {
    return new HomeFragmentProviderModule_Companion_ProvideStartOnboardingHelperFactory(dataLoaderProvider, featureOnBoardingProvider);
  }

  /**
   * The companion's result goes through checkNotNull, so a null helper fails right away with a
   * NullPointerException.
   */
  public static StartOnboardingHelper provideStartOnboardingHelper(OnboardingDataLoader dataLoader,
      FeatureOnBoarding featureOnBoarding) {
    return Preconditions.checkNotNull(HomeFragmentProviderModule.Companion.provideStartOnboardingHelper(dataLoader, featureOnBoarding), "Cannot return null from a non-@Nullable @Provides method");
  }
}
