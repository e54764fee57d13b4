/*
 * Creates WalletLoginPresenter instances for the dependency graph. The constructor, or create,
 * stores eight providers. get() asks each of them for a value in the order of the presenter's
 * constructor parameters and passes those values to newInstance, which calls that constructor.
 * Nothing is cached here, so every get() builds a new presenter, and any sharing of the
 * dependencies depends on what the providers return.
 */
package com.taltelin.mobile.user.ui;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.fingerprint.FingerprintSigninManager;
import com.taltelin.mobile.oauth.service.OAuthService;
import com.taltelin.mobile.store.StoreManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletLoginPresenter_Factory implements Factory<WalletLoginPresenter> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<OAuthService> oAuthServiceProvider;

  private final Provider<FingerprintSigninManager> fingerprintSigninManagerProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<TaltelinPreferencesManager> preferencesProvider;

  private final Provider<StoreManagerComponent> storeManagerComponentProvider;

  public WalletLoginPresenter_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<TaltelinPreferencesManager> preferencesProvider,
      Provider<StoreManagerComponent> storeManagerComponentProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.bannerProvider = bannerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.oAuthServiceProvider = oAuthServiceProvider;
    this.fingerprintSigninManagerProvider = fingerprintSigninManagerProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.storeManagerComponentProvider = storeManagerComponentProvider;
  }

  @Override
  public WalletLoginPresenter get() {
    // Each provider is called on every get(), left to right; if one of them throws, no presenter
    // is built and the exception reaches the caller.
    return newInstance(taltelinContextProvider.get(), bannerProvider.get(), configurationComponentProvider.get(), oAuthServiceProvider.get(), fingerprintSigninManagerProvider.get(), customerProfileRepositoryProvider.get(), preferencesProvider.get(), storeManagerComponentProvider.get());
  }

  /**
   * Does no checks on the providers; a null provider only fails later, when get() calls it.
   */
  public static WalletLoginPresenter_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<TaltelinPreferencesManager> preferencesProvider,
      Provider<StoreManagerComponent> storeManagerComponentProvider) {
    return new WalletLoginPresenter_Factory(taltelinContextProvider, bannerProvider, configurationComponentProvider, oAuthServiceProvider, fingerprintSigninManagerProvider, customerProfileRepositoryProvider, preferencesProvider, storeManagerComponentProvider);
  }

  /**
   * Builds a presenter from dependencies the caller already holds, without going through
   * providers; the argument order must match the WalletLoginPresenter constructor.
   */
  public static WalletLoginPresenter newInstance(TaltelinContext taltelinContext, TaltelinBanner banner,
      ConfigurationComponent configurationComponent, OAuthService oAuthService,
      FingerprintSigninManager fingerprintSigninManager,
      CustomerProfileRepository customerProfileRepository,
      TaltelinPreferencesManager preferencesManager,
      StoreManagerComponent storeManagerComponent) {
    return new WalletLoginPresenter(taltelinContext, banner, configurationComponent, oAuthService, fingerprintSigninManager, customerProfileRepository, preferencesManager, storeManagerComponent);
  }
}
