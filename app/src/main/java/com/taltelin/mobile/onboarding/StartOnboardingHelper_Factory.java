/*
 * Builds StartOnboardingHelper instances for Dagger from an OnboardingDataLoader provider and a
 * FeatureOnBoarding provider, passing one value from each to the constructor.
 */
package com.taltelin.mobile.onboarding;

import com.taltelin.mobile.onboarding.service.OnboardingDataLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartOnboardingHelper_Factory implements Factory<StartOnboardingHelper> {
  private final Provider<OnboardingDataLoader> dataLoaderProvider;

  private final Provider<FeatureOnBoarding> featureOnBoardingProvider;

  public StartOnboardingHelper_Factory(Provider<OnboardingDataLoader> dataLoaderProvider,
      Provider<FeatureOnBoarding> featureOnBoardingProvider) {
    this.dataLoaderProvider = dataLoaderProvider;
    this.featureOnBoardingProvider = featureOnBoardingProvider;
  }

  /**
   * Every call queries both providers and returns a new helper. Whether the loader or the
   * FeatureOnBoarding is shared depends on the providers' scoping.
   */
  @Override
  public StartOnboardingHelper get() {
    return newInstance(dataLoaderProvider.get(), featureOnBoardingProvider.get());
  }

  public static StartOnboardingHelper_Factory create(
      Provider<OnboardingDataLoader> dataLoaderProvider,
      Provider<FeatureOnBoarding> featureOnBoardingProvider) {
    return new StartOnboardingHelper_Factory(dataLoaderProvider, featureOnBoardingProvider);
  }

  /**
   * The argument order must match the StartOnboardingHelper constructor: data loader first, then
   * FeatureOnBoarding.
   */
  public static StartOnboardingHelper newInstance(OnboardingDataLoader dataLoader,
      FeatureOnBoarding featureOnBoarding) {
    return new StartOnboardingHelper(dataLoader, featureOnBoarding);
  }
}
