/*
 * Creates CommunityRewardsViewModel from six providers: an Android Context, the banner object, the
 * rewards service manager, the customer profile repository, the analytics manager and the
 * configuration component. A call to get() resolves all six providers, in that order, and hands
 * the results to newInstance, which calls the constructor; each call therefore yields a new view
 * model. The create method builds the factory from providers, while newInstance serves callers
 * that already hold the six dependencies. A view-model factory can call get() whenever the
 * view-model store has no existing instance.
 */
package com.taltelin.mobile.communityrewards.ui;

import android.content.Context;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.communityrewards.service.CommunityRewardsServiceManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityRewardsViewModel_Factory implements Factory<CommunityRewardsViewModel> {
  /**
   * Each provider field is set once in the constructor and read only inside get(). Values are
   * never cached between calls.
   */
  private final Provider<Context> contextProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<CommunityRewardsServiceManager> communityRewardsServiceManagerProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public CommunityRewardsViewModel_Factory(Provider<Context> contextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CommunityRewardsServiceManager> communityRewardsServiceManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.contextProvider = contextProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.communityRewardsServiceManagerProvider = communityRewardsServiceManagerProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  @Override
  public CommunityRewardsViewModel get() {
    // Java evaluates the arguments left to right, so the context provider runs first and the
    // configuration provider last. If a provider throws, construction stops there and no view
    // model is created.
    return newInstance(contextProvider.get(), taltelinBannerProvider.get(), communityRewardsServiceManagerProvider.get(), customerProfileRepositoryProvider.get(), analyticsManagerProvider.get(), configurationComponentProvider.get());
  }

  /**
   * Every provider here has a distinct type, so passing them in the wrong order fails to compile
   * instead of wiring the wrong dependency.
   */
  public static CommunityRewardsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CommunityRewardsServiceManager> communityRewardsServiceManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new CommunityRewardsViewModel_Factory(contextProvider, taltelinBannerProvider, communityRewardsServiceManagerProvider, customerProfileRepositoryProvider, analyticsManagerProvider, configurationComponentProvider);
  }

  /**
   * The constructor is called directly, with no scoping or caching. Two calls with the same
   * arguments still return two separate view models.
   */
  public static CommunityRewardsViewModel newInstance(Context context, TaltelinBanner taltelinBanner,
      CommunityRewardsServiceManager communityRewardsServiceManager,
      CustomerProfileRepository customerProfileRepository, AnalyticsManager analyticsManager,
      ConfigurationComponent configurationComponent) {
    return new CommunityRewardsViewModel(context, taltelinBanner, communityRewardsServiceManager, customerProfileRepository, analyticsManager, configurationComponent);
  }
}
