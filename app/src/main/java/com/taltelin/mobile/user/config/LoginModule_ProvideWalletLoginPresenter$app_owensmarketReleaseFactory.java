/*
 * Supplies the WalletLoginContract.Presenter for injection, again delegating construction to
 * LoginModule. It keeps the module plus eight providers covering context, banner, configuration,
 * OAuth service, fingerprint sign-in, customer profile repository, preferences and store manager.
 * Each get() resolves all eight and passes them, with the module, to the static provide method,
 * which forwards them to the module and refuses a null result. Nothing is cached here, so each
 * get() yields a new presenter.
 */
package com.taltelin.mobile.user.config;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.fingerprint.FingerprintSigninManager;
import com.taltelin.mobile.oauth.service.OAuthService;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.user.ui.WalletLoginContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideWalletLoginPresenter$app_owensmarketReleaseFactory implements Factory<WalletLoginContract.Presenter> {
  /**
   * The module's provide method builds the presenter; it is reached on each get(), so a null
   * module fails only at that point, with a NullPointerException.
   */
  private final LoginModule module;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<OAuthService> oAuthServiceProvider;

  private final Provider<FingerprintSigninManager> fingerprintSigninManagerProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  /**
   * Provider of TaltelinPreferencesManager; its value reaches the module as the preferencesManager
   * argument, seventh in order.
   */
  private final Provider<TaltelinPreferencesManager> preferencesProvider;

  private final Provider<StoreManagerComponent> storeManagerComponentProvider;

  public LoginModule_ProvideWalletLoginPresenter$app_owensmarketReleaseFactory(LoginModule module,
      Provider<TaltelinContext> taltelinContextProvider, Provider<TaltelinBanner> bannerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<TaltelinPreferencesManager> preferencesProvider,
      Provider<StoreManagerComponent> storeManagerComponentProvider) {
    this.module = module;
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
  public WalletLoginContract.Presenter get() {
    // Providers are queried left to right in the order the module method expects them, context
    // first and store manager last; if one throws, later ones are not queried and no presenter is
    // built.
    return provideWalletLoginPresenter$app_owensmarketRelease(module, taltelinContextProvider.get(), bannerProvider.get(), configurationComponentProvider.get(), oAuthServiceProvider.get(), fingerprintSigninManagerProvider.get(), customerProfileRepositoryProvider.get(), preferencesProvider.get(), storeManagerComponentProvider.get());
  }

  /**
   * Only wraps the module and providers; no provider is queried until get() is called.
   */
  public static LoginModule_ProvideWalletLoginPresenter$app_owensmarketReleaseFactory create(
      LoginModule module, Provider<TaltelinContext> taltelinContextProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<TaltelinPreferencesManager> preferencesProvider,
      Provider<StoreManagerComponent> storeManagerComponentProvider) {
    return new LoginModule_ProvideWalletLoginPresenter$app_owensmarketReleaseFactory(module, taltelinContextProvider, bannerProvider, configurationComponentProvider, oAuthServiceProvider, fingerprintSigninManagerProvider, customerProfileRepositoryProvider, preferencesProvider, storeManagerComponentProvider);
  }

  /**
   * Static path for callers already holding the dependencies; it skips provider lookup and passes
   * the eight values to the module in the same order.
   */
  public static WalletLoginContract.Presenter provideWalletLoginPresenter$app_owensmarketRelease(
      LoginModule instance, TaltelinContext taltelinContext, TaltelinBanner banner,
      ConfigurationComponent configurationComponent, OAuthService oAuthService,
      FingerprintSigninManager fingerprintSigninManager,
      CustomerProfileRepository customerProfileRepository,
      TaltelinPreferencesManager preferencesManager,
      StoreManagerComponent storeManagerComponent) {
    // The module must not return null: a null presenter triggers NullPointerException carrying
    // this message rather than reaching the injection site.
    return Preconditions.checkNotNull(instance.provideWalletLoginPresenter$app_owensmarketRelease(taltelinContext, banner, configurationComponent, oAuthService, fingerprintSigninManager, customerProfileRepository, preferencesManager, storeManagerComponent), "Cannot return null from a non-@Nullable @Provides method");
  }
}
