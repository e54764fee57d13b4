/*
 * Builds PaymentCardLinksViewModel objects from four providers: an AnalyticsManager, a
 * ConfigurationComponent, a CardLogoProvider and a TaltelinBanner. The constructor and create only
 * store the providers; get() fetches one value from each, in order, and forwards them to the
 * static newInstance, which calls the view model constructor. Nothing is resolved until get()
 * runs, so a missing binding shows up only then.
 */
package com.taltelin.mobile.wallet.viewmodel;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.wallet.util.CardLogoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentCardLinksViewModel_Factory implements Factory<PaymentCardLinksViewModel> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ConfigurationComponent> configComponentProvider;

  /**
   * This field holds a provider of CardLogoProvider, not a CardLogoProvider itself; get() calls it
   * to obtain the instance.
   */
  private final Provider<CardLogoProvider> cardLogoProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  public PaymentCardLinksViewModel_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationComponent> configComponentProvider,
      Provider<CardLogoProvider> cardLogoProvider,
      Provider<TaltelinBanner> taltelinBannerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.configComponentProvider = configComponentProvider;
    this.cardLogoProvider = cardLogoProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
  }

  /**
   * Each call builds a new view model; whether the four collaborators are shared between calls is
   * decided by their providers.
   */
  @Override
  public PaymentCardLinksViewModel get() {
    return newInstance(analyticsManagerProvider.get(), configComponentProvider.get(), cardLogoProvider.get(), taltelinBannerProvider.get());
  }

  public static PaymentCardLinksViewModel_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigurationComponent> configComponentProvider,
      Provider<CardLogoProvider> cardLogoProvider,
      Provider<TaltelinBanner> taltelinBannerProvider) {
    return new PaymentCardLinksViewModel_Factory(analyticsManagerProvider, configComponentProvider, cardLogoProvider, taltelinBannerProvider);
  }

  /**
   * Usable with ready-made collaborators when no providers are involved; the four arguments go to
   * the constructor in this same order.
   */
  public static PaymentCardLinksViewModel newInstance(AnalyticsManager analyticsManager,
      ConfigurationComponent configComponent, CardLogoProvider cardLogoProvider,
      TaltelinBanner taltelinBanner) {
    return new PaymentCardLinksViewModel(analyticsManager, configComponent, cardLogoProvider, taltelinBanner);
  }
}
