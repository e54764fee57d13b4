/*
 * Creates DisclosureActivityViewModel instances for Dagger from four providers: the fraud service,
 * the analytics manager, the context object and the banner. create or the constructor only store
 * the providers. get() then resolves all four in that fixed order and passes them to newInstance,
 * where the view model constructor is called. No state is kept beyond the four final provider
 * fields, so one factory can serve any number of get() calls.
 */
package com.taltelin.mobile.loading;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.util.fraudcheck.InAuthFraudService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisclosureActivityViewModel_Factory implements Factory<DisclosureActivityViewModel> {
  private final Provider<InAuthFraudService> inAuthFraudServiceProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  public DisclosureActivityViewModel_Factory(
      Provider<InAuthFraudService> inAuthFraudServiceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<TaltelinBanner> bannerProvider) {
    this.inAuthFraudServiceProvider = inAuthFraudServiceProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.bannerProvider = bannerProvider;
  }

  @Override
  public DisclosureActivityViewModel get() {
    // Each get() asks every provider again, so a new view model is built per call. The
    // dependencies are shared or not according to each provider's own scoping.
    return newInstance(inAuthFraudServiceProvider.get(), analyticsManagerProvider.get(), taltelinContextProvider.get(), bannerProvider.get());
  }

  public static DisclosureActivityViewModel_Factory create(
      Provider<InAuthFraudService> inAuthFraudServiceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<TaltelinBanner> bannerProvider) {
    return new DisclosureActivityViewModel_Factory(inAuthFraudServiceProvider, analyticsManagerProvider, taltelinContextProvider, bannerProvider);
  }

  public static DisclosureActivityViewModel newInstance(InAuthFraudService inAuthFraudService,
      AnalyticsManager analyticsManager, TaltelinContext taltelinContext, TaltelinBanner banner) {
    return new DisclosureActivityViewModel(inAuthFraudService, analyticsManager, taltelinContext, banner);
  }
}
