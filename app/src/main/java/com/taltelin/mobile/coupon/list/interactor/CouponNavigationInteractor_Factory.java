/*
 * Supplies CouponNavigationInteractor instances from providers of the app context, a telemeter and
 * feature-onboarding state. get resolves all three providers on each call and passes them through
 * newInstance to the constructor, so every get returns a new interactor object. create builds the
 * factory from providers, and newInstance builds an interactor from ready values.
 */
package com.taltelin.mobile.coupon.list.interactor;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponNavigationInteractor_Factory implements Factory<CouponNavigationInteractor> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<FeatureOnboarding> featureOnboardingProvider;

  public CouponNavigationInteractor_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<Telemeter> telemeterProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.telemeterProvider = telemeterProvider;
    this.featureOnboardingProvider = featureOnboardingProvider;
  }

  @Override
  public CouponNavigationInteractor get() {
    // The providers are read in constructor order on each call. Whether the context or telemeter
    // is shared depends on their own bindings.
    return newInstance(taltelinContextProvider.get(), telemeterProvider.get(), featureOnboardingProvider.get());
  }

  public static CouponNavigationInteractor_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<Telemeter> telemeterProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider) {
    return new CouponNavigationInteractor_Factory(taltelinContextProvider, telemeterProvider, featureOnboardingProvider);
  }

  public static CouponNavigationInteractor newInstance(TaltelinContext taltelinContext,
      Telemeter telemeter, FeatureOnboarding featureOnboarding) {
    return new CouponNavigationInteractor(taltelinContext, telemeter, featureOnboarding);
  }
}
