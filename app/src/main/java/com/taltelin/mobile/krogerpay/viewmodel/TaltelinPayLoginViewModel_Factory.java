/*
 * Builds TaltelinPayLoginViewModel objects from eight providers, among them customer profile,
 * OAuth, fingerprint sign-in and configuration dependencies. The constructor stores the providers
 * without calling them. get() then reads each once, in constructor order, and passes the values to
 * newInstance, which constructs a new view model on each call. The static create and newInstance
 * offer the same two steps to code that would rather not call the constructor, or that already
 * holds the values.
 */
package com.taltelin.mobile.krogerpay.viewmodel;

import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.fingerprint.FingerprintSigninManager;
import com.taltelin.mobile.krogerpay.TaltelinPayUser;
import com.taltelin.mobile.oauth.service.OAuthService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class helps to create instance of view models for taltelin pay login screens through view
 * model factory.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaltelinPayLoginViewModel_Factory implements Factory<TaltelinPayLoginViewModel> {
  // The eight providers are kept in the same order as the TaltelinPayLoginViewModel constructor
  // parameters; get() and newInstance rely on that order.
  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider;

  private final Provider<OAuthService> oAuthServiceProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<FingerprintSigninManager> fingerprintSignInManagerProvider;

  private final Provider<TaltelinPayUser> taltelinPayUserProvider;

  private final Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider;

  // Assigns all eight providers and fetches nothing yet, so a provider that would fail shows up
  // only later, at get().
  public TaltelinPayLoginViewModel_Factory(
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<FingerprintSigninManager> fingerprintSignInManagerProvider,
      Provider<TaltelinPayUser> taltelinPayUserProvider,
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider) {
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.taltelinPreferencesManagerProvider = taltelinPreferencesManagerProvider;
    this.oAuthServiceProvider = oAuthServiceProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.bannerProvider = bannerProvider;
    this.fingerprintSignInManagerProvider = fingerprintSignInManagerProvider;
    this.taltelinPayUserProvider = taltelinPayUserProvider;
    this.paymentAnalyticsWrapperProvider = paymentAnalyticsWrapperProvider;
  }

  @Override
  public TaltelinPayLoginViewModel get() {
    // Reads the providers left to right; if any get() throws, the remaining providers are not
    // queried and no view model is returned.
    return newInstance(customerProfileRepositoryProvider.get(), taltelinPreferencesManagerProvider.get(), oAuthServiceProvider.get(), configurationComponentProvider.get(), bannerProvider.get(), fingerprintSignInManagerProvider.get(), taltelinPayUserProvider.get(), paymentAnalyticsWrapperProvider.get());
  }

  // Equivalent to the constructor; its argument list must stay aligned with it whenever a
  // dependency is added or removed.
  public static TaltelinPayLoginViewModel_Factory create(
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<FingerprintSigninManager> fingerprintSignInManagerProvider,
      Provider<TaltelinPayUser> taltelinPayUserProvider,
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider) {
    return new TaltelinPayLoginViewModel_Factory(customerProfileRepositoryProvider, taltelinPreferencesManagerProvider, oAuthServiceProvider, configurationComponentProvider, bannerProvider, fingerprintSignInManagerProvider, taltelinPayUserProvider, paymentAnalyticsWrapperProvider);
  }

  // Usable without providers, with values a caller obtained itself; it performs no null checks.
  public static TaltelinPayLoginViewModel newInstance(
      CustomerProfileRepository customerProfileRepository,
      TaltelinPreferencesManager taltelinPreferencesManager, OAuthService oAuthService,
      ConfigurationComponent configurationComponent, TaltelinBanner banner,
      FingerprintSigninManager fingerprintSignInManager, TaltelinPayUser taltelinPayUser,
      PaymentAnalyticsWrapper paymentAnalyticsWrapper) {
    // Each call returns a separate view model instance, so a caller that needs one shared view
    // model must keep the one it gets.
    return new TaltelinPayLoginViewModel(customerProfileRepository, taltelinPreferencesManager, oAuthService, configurationComponent, banner, fingerprintSignInManager, taltelinPayUser, paymentAnalyticsWrapper);
  }
}
