/*
 * Builds LoyaltyRewardsViewModel instances from seven dependency providers held in final fields.
 * The providers are stored once, through the constructor or the equivalent static create. get
 * pulls one value from each provider and hands them to newInstance, which calls the view-model
 * constructor. newInstance can also be called directly with ready values, skipping the providers
 * entirely.
 */
package com.taltelin.mobile.rewards.ui;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.rewards.service.RewardsWebviewWebServiceAdapter;
import com.taltelin.mobile.rewards.util.RewardsPreferences;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoyaltyRewardsViewModel_Factory implements Factory<LoyaltyRewardsViewModel> {
  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<RewardsPreferences> preferencesProvider;

  private final Provider<RewardsWebviewWebServiceAdapter> rewardsAdapterProvider;

  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * Last of the seven providers; its value becomes the final constructor argument.
   */
  private final Provider<Telemeter> telemeterProvider;

  public LoyaltyRewardsViewModel_Factory(Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<RewardsPreferences> preferencesProvider,
      Provider<RewardsWebviewWebServiceAdapter> rewardsAdapterProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<Telemeter> telemeterProvider) {
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.preferencesProvider = preferencesProvider;
    this.rewardsAdapterProvider = rewardsAdapterProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.telemeterProvider = telemeterProvider;
  }

  @Override
  public LoyaltyRewardsViewModel get() {
    // Each call reads every provider again and constructs a new view model; nothing is cached
    // here. Whether the dependencies themselves are shared between view models depends only on
    // what each provider returns.
    return newInstance(taltelinBannerProvider.get(), preferencesProvider.get(), rewardsAdapterProvider.get(), taltelinUserManagerComponentProvider.get(), customerProfileRepositoryProvider.get(), configurationComponentProvider.get(), telemeterProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same seven providers in the same order.
   */
  public static LoyaltyRewardsViewModel_Factory create(Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<RewardsPreferences> preferencesProvider,
      Provider<RewardsWebviewWebServiceAdapter> rewardsAdapterProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<Telemeter> telemeterProvider) {
    return new LoyaltyRewardsViewModel_Factory(taltelinBannerProvider, preferencesProvider, rewardsAdapterProvider, taltelinUserManagerComponentProvider, customerProfileRepositoryProvider, configurationComponentProvider, telemeterProvider);
  }

  /**
   * Passes its arguments to the view-model constructor in the order received. No provider is
   * involved, so it suits a caller that already holds every dependency.
   */
  public static LoyaltyRewardsViewModel newInstance(TaltelinBanner taltelinBanner,
      RewardsPreferences preferences, RewardsWebviewWebServiceAdapter rewardsAdapter,
      TaltelinUserManagerComponent taltelinUserManagerComponent,
      CustomerProfileRepository customerProfileRepository,
      ConfigurationComponent configurationComponent, Telemeter telemeter) {
    return new LoyaltyRewardsViewModel(taltelinBanner, preferences, rewardsAdapter, taltelinUserManagerComponent, customerProfileRepository, configurationComponent, telemeter);
  }
}
