/*
 * Creates RewardsLandingViewModel instances from five providers, among them an Android Context, a
 * banner, the configuration component, the customer profile repository and an analytics manager.
 * The providers are stored at construction or through create. get pulls one value from each and
 * passes them, in constructor order, to newInstance, which builds the view model. newInstance can
 * be called on its own when every dependency is already at hand.
 */
package com.taltelin.mobile.rewards.ui;

import android.content.Context;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardsLandingViewModel_Factory implements Factory<RewardsLandingViewModel> {
  /**
   * The Context handed to the view model comes from whatever this provider returns; this class
   * does not choose which context that is.
   */
  private final Provider<Context> contextProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RewardsLandingViewModel_Factory(Provider<Context> contextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.contextProvider = contextProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public RewardsLandingViewModel get() {
    // Each call reads every provider again and returns a new view model, so repeated calls never
    // share an instance through this factory.
    return newInstance(contextProvider.get(), taltelinBannerProvider.get(), configurationComponentProvider.get(), customerProfileRepositoryProvider.get(), analyticsManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same five providers in the same order.
   */
  public static RewardsLandingViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RewardsLandingViewModel_Factory(contextProvider, taltelinBannerProvider, configurationComponentProvider, customerProfileRepositoryProvider, analyticsManagerProvider);
  }

  /**
   * Forwards its arguments unchanged to the view-model constructor. No provider is consulted, so
   * the caller supplies every value.
   */
  public static RewardsLandingViewModel newInstance(Context context, TaltelinBanner taltelinBanner,
      ConfigurationComponent configurationComponent,
      CustomerProfileRepository customerProfileRepository, AnalyticsManager analyticsManager) {
    return new RewardsLandingViewModel(context, taltelinBanner, configurationComponent, customerProfileRepository, analyticsManager);
  }
}
