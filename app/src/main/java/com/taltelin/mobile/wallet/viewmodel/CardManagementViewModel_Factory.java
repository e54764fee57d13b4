/*
 * Builds CardManagementViewModel objects from seven providers covering payment cards, the customer
 * profile repository, configuration, preferences, the banner, payment analytics and wallet
 * analytics. The constructor and create only store the providers; get() fetches one value from
 * each and passes them to the static newInstance, which calls the view model constructor. All
 * seven parameter lists use the same order, so adding a dependency means changing the fields,
 * constructor, create, get and newInstance together.
 */
package com.taltelin.mobile.wallet.viewmodel;

import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper;
import com.taltelin.mobile.checkout.payment.PaymentCards;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.wallet.util.WalletAnalyticsUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardManagementViewModel_Factory implements Factory<CardManagementViewModel> {
  private final Provider<PaymentCards> paymentCardsProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider;

  /**
   * Because Dagger's Factory extends Provider, this provider can be backed by a
   * WalletAnalyticsUtil_Factory, in which case each get() here also builds a fresh
   * WalletAnalyticsUtil.
   */
  private final Provider<WalletAnalyticsUtil> walletAnalyticsUtilProvider;

  /**
   * The seven parameter types all differ, so passing providers in the wrong order fails to compile
   * instead of silently swapping dependencies.
   */
  public CardManagementViewModel_Factory(Provider<PaymentCards> paymentCardsProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<WalletAnalyticsUtil> walletAnalyticsUtilProvider) {
    this.paymentCardsProvider = paymentCardsProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.taltelinPreferencesManagerProvider = taltelinPreferencesManagerProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.paymentAnalyticsWrapperProvider = paymentAnalyticsWrapperProvider;
    this.walletAnalyticsUtilProvider = walletAnalyticsUtilProvider;
  }

  /**
   * Providers are called left to right; if any of them throws, the later ones are not called and
   * no view model is built. Each call returns a new CardManagementViewModel.
   */
  @Override
  public CardManagementViewModel get() {
    return newInstance(paymentCardsProvider.get(), customerProfileRepositoryProvider.get(), configurationComponentProvider.get(), taltelinPreferencesManagerProvider.get(), taltelinBannerProvider.get(), paymentAnalyticsWrapperProvider.get(), walletAnalyticsUtilProvider.get());
  }

  public static CardManagementViewModel_Factory create(Provider<PaymentCards> paymentCardsProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<WalletAnalyticsUtil> walletAnalyticsUtilProvider) {
    return new CardManagementViewModel_Factory(paymentCardsProvider, customerProfileRepositoryProvider, configurationComponentProvider, taltelinPreferencesManagerProvider, taltelinBannerProvider, paymentAnalyticsWrapperProvider, walletAnalyticsUtilProvider);
  }

  /**
   * Lets a caller build the view model from ready-made objects, skipping the providers; arguments
   * are passed to the constructor unchanged and in the same order.
   */
  public static CardManagementViewModel newInstance(PaymentCards paymentCards,
      CustomerProfileRepository customerProfileRepository,
      ConfigurationComponent configurationComponent,
      TaltelinPreferencesManager taltelinPreferencesManager, TaltelinBanner taltelinBanner,
      PaymentAnalyticsWrapper paymentAnalyticsWrapper,
      WalletAnalyticsUtil walletAnalyticsUtil) {
    return new CardManagementViewModel(paymentCards, customerProfileRepository, configurationComponent, taltelinPreferencesManager, taltelinBanner, paymentAnalyticsWrapper, walletAnalyticsUtil);
  }
}
