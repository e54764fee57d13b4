/*
 * Produces LoginPresenter instances from six providers, for TaltelinContext, OAuthService,
 * FingerprintSigninManager, ConfigurationComponent, StoreManagerComponent and Telemeter, all
 * captured at construction. Each get() resolves all six and passes them in that fixed order
 * through newInstance to the LoginPresenter constructor. create is a static alias for the
 * constructor. newInstance lets callers that already hold the dependencies bypass providers
 * entirely.
 */
package com.taltelin.mobile.user.ui;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.fingerprint.FingerprintSigninManager;
import com.taltelin.mobile.oauth.service.OAuthService;
import com.taltelin.mobile.store.StoreManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<OAuthService> oAuthServiceProvider;

  private final Provider<FingerprintSigninManager> fingerprintSigninManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * Named storeManagerProvider but supplies a StoreManagerComponent, which newInstance receives as
   * its storeManager argument.
   */
  private final Provider<StoreManagerComponent> storeManagerProvider;

  private final Provider<Telemeter> telemeterProvider;

  public LoginPresenter_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<StoreManagerComponent> storeManagerProvider, Provider<Telemeter> telemeterProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.oAuthServiceProvider = oAuthServiceProvider;
    this.fingerprintSigninManagerProvider = fingerprintSigninManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.storeManagerProvider = storeManagerProvider;
    this.telemeterProvider = telemeterProvider;
  }

  @Override
  public LoginPresenter get() {
    // All six providers are resolved on every call, left to right in argument order, so any
    // provider whose get() has side effects runs once for each presenter built.
    return newInstance(taltelinContextProvider.get(), oAuthServiceProvider.get(), fingerprintSigninManagerProvider.get(), configurationComponentProvider.get(), storeManagerProvider.get(), telemeterProvider.get());
  }

  public static LoginPresenter_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<OAuthService> oAuthServiceProvider,
      Provider<FingerprintSigninManager> fingerprintSigninManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<StoreManagerComponent> storeManagerProvider, Provider<Telemeter> telemeterProvider) {
    return new LoginPresenter_Factory(taltelinContextProvider, oAuthServiceProvider, fingerprintSigninManagerProvider, configurationComponentProvider, storeManagerProvider, telemeterProvider);
  }

  public static LoginPresenter newInstance(TaltelinContext taltelinContext,
      OAuthService oAuthService, FingerprintSigninManager fingerprintSigninManager,
      ConfigurationComponent configurationComponent, StoreManagerComponent storeManager,
      Telemeter telemeter) {
    // Each call returns a new LoginPresenter; any caching or scoping is up to whatever holds this
    // factory.
    return new LoginPresenter(taltelinContext, oAuthService, fingerprintSigninManager, configurationComponent, storeManager, telemeter);
  }
}
