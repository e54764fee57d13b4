/*
 * Supplies the login screen's LoginContract.Presenter for injection by delegating construction to
 * LoginModule. The constructor stores the module and six providers. Each get() resolves every
 * provider and hands the results, with the module, to the static provide method, which calls the
 * module and rejects a null result. No instance is cached, so each get() builds a fresh presenter
 * from fresh provider lookups unless the providers themselves cache.
 */
package com.taltelin.mobile.user.config;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.fingerprint.FingerprintSigninManager;
import com.taltelin.mobile.oauth.service.OAuthService;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.user.ui.LoginContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideLoginPresenter$app_owensmarketReleaseFactory implements Factory<LoginContract.Presenter> {
  /**
   * The module's provide method actually builds the presenter; it is called on every get(), so a
   * null module fails only then, with a NullPointerException.
   */
  private final LoginModule module;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<OAuthService> oAuthServiceProvider;

  private final Provider<FingerprintSigninManager> fingerprintSigninManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<StoreManagerComponent> storeManagerComponentProvider;

  private final Provider<Telemeter> telemeterProvider;

  public LoginModule_ProvideLoginPresenter$app_owensmarketReleaseFactory(LoginModule module,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<StoreManagerComponent> storeManagerComponentProvider,
      Provider<Telemeter> telemeterProvider) {
    this.module = module;
    this.taltelinContextProvider = taltelinContextProvider;
    this.oAuthServiceProvider = oAuthServiceProvider;
    this.fingerprintSigninManagerProvider = fingerprintSigninManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.storeManagerComponentProvider = storeManagerComponentProvider;
    this.telemeterProvider = telemeterProvider;
  }

  @Override
  public LoginContract.Presenter get() {
    // Arguments are evaluated left to right, so the six providers are queried in declared order,
    // context first and telemeter last; a provider that throws stops the rest and no presenter is
    // built.
    return provideLoginPresenter$app_owensmarketRelease(module, taltelinContextProvider.get(), oAuthServiceProvider.get(), fingerprintSigninManagerProvider.get(), configurationComponentProvider.get(), storeManagerComponentProvider.get(), telemeterProvider.get());
  }

  /**
   * Only wraps the given module and providers; nothing is resolved until get() runs.
   */
  public static LoginModule_ProvideLoginPresenter$app_owensmarketReleaseFactory create(LoginModule module,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<StoreManagerComponent> storeManagerComponentProvider,
      Provider<Telemeter> telemeterProvider) {
    return new LoginModule_ProvideLoginPresenter$app_owensmarketReleaseFactory(module, taltelinContextProvider, oAuthServiceProvider, fingerprintSigninManagerProvider, configurationComponentProvider, storeManagerComponentProvider, telemeterProvider);
  }

  /**
   * Usable without providers, passing already-built dependencies straight to the module; the
   * module method receives them in the same order minus the module itself.
   */
  public static LoginContract.Presenter provideLoginPresenter$app_owensmarketRelease(LoginModule instance,
      TaltelinContext taltelinContext, OAuthService oAuthService,
      FingerprintSigninManager fingerprintSigninManager,
      ConfigurationComponent configurationComponent,
      StoreManagerComponent storeManagerComponent, Telemeter telemeter) {
    // A null presenter from the module raises NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideLoginPresenter$app_owensmarketRelease(taltelinContext, oAuthService, fingerprintSigninManager, configurationComponent, storeManagerComponent, telemeter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
