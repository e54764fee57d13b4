/*
 * Constructs CouponActionAnalyticsInteractor objects from an AnalyticsManager and a
 * UserModalityManager. The factory keeps only the two providers. Each get call resolves both and
 * hands them to newInstance, which calls the constructor, so every call yields a new interactor
 * even when the providers return shared managers. create is a static shortcut for the constructor.
 */
package com.taltelin.mobile.couponsreformation.analytics;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponActionAnalyticsInteractor_Factory implements Factory<CouponActionAnalyticsInteractor> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public CouponActionAnalyticsInteractor_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  @Override
  public CouponActionAnalyticsInteractor get() {
    // Neither provider is read until this method runs, so building the factory does not build the
    // managers.
    return newInstance(analyticsManagerProvider.get(), userModalityManagerProvider.get());
  }

  public static CouponActionAnalyticsInteractor_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new CouponActionAnalyticsInteractor_Factory(analyticsManagerProvider, userModalityManagerProvider);
  }

  public static CouponActionAnalyticsInteractor newInstance(AnalyticsManager analyticsManager,
      UserModalityManager userModalityManager) {
    return new CouponActionAnalyticsInteractor(analyticsManager, userModalityManager);
  }
}
