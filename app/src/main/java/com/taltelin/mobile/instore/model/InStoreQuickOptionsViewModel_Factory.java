/*
 * Builds InStoreQuickOptionsViewModel objects for Dagger's Factory interface by keeping one
 * Provider for each of the six constructor dependencies. The constructor and the static create()
 * store the providers unchanged. On each call, get() pulls a value from every provider and hands
 * them to newInstance(), which is the only place here that calls the view model constructor. No
 * view model is cached, so every get() returns a new one. Whether its dependencies are shared
 * between view models depends on how each Provider is bound.
 */
package com.taltelin.mobile.instore.model;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo;
import com.taltelin.mobile.instore.service.InStoreExperienceDetection;
import com.taltelin.mobile.instore.utils.InStoreSwitcher;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InStoreQuickOptionsViewModel_Factory
    implements Factory<InStoreQuickOptionsViewModel> {
  /**
   * Providers are held instead of their values so that resolution waits until get() and is
   * repeated for every view model built. All six fields are final and set once in the constructor,
   * so one factory can serve any number of get() calls.
   */
  private final Provider<CouponRepo> couponRepoProvider;

  private final Provider<ConfigurationClient> configurationClientProvider;

  private final Provider<InStoreExperienceDetection> inStoreExperienceDetectionProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<InStoreSwitcher> inStoreSwitcherProvider;

  public InStoreQuickOptionsViewModel_Factory(Provider<CouponRepo> couponRepoProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<InStoreExperienceDetection> inStoreExperienceDetectionProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<InStoreSwitcher> inStoreSwitcherProvider) {
    this.couponRepoProvider = couponRepoProvider;
    this.configurationClientProvider = configurationClientProvider;
    this.inStoreExperienceDetectionProvider = inStoreExperienceDetectionProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.inStoreSwitcherProvider = inStoreSwitcherProvider;
  }

  @Override
  public InStoreQuickOptionsViewModel get() {
    // Java evaluates arguments left to right, so the coupon repository provider is resolved first
    // and the switcher provider last. This order must match newInstance's parameters, and a
    // provider that throws stops the build before the later ones are called.
    return newInstance(couponRepoProvider.get(), configurationClientProvider.get(), inStoreExperienceDetectionProvider.get(), analyticsManagerProvider.get(), userModalityManagerProvider.get(), inStoreSwitcherProvider.get());
  }

  public static InStoreQuickOptionsViewModel_Factory create(
      Provider<CouponRepo> couponRepoProvider,
      Provider<ConfigurationClient> configurationClientProvider,
      Provider<InStoreExperienceDetection> inStoreExperienceDetectionProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<InStoreSwitcher> inStoreSwitcherProvider) {
    return new InStoreQuickOptionsViewModel_Factory(couponRepoProvider, configurationClientProvider, inStoreExperienceDetectionProvider, analyticsManagerProvider, userModalityManagerProvider, inStoreSwitcherProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build the view model without going
   * through providers.
   */
  public static InStoreQuickOptionsViewModel newInstance(CouponRepo couponRepo,
      ConfigurationClient configurationClient,
      InStoreExperienceDetection inStoreExperienceDetection,
      AnalyticsManager analyticsManager, UserModalityManager userModalityManager,
      InStoreSwitcher inStoreSwitcher) {
    return new InStoreQuickOptionsViewModel(couponRepo, configurationClient, inStoreExperienceDetection, analyticsManager, userModalityManager, inStoreSwitcher);
  }
}
