/*
 * Builds OAuthService instances for Dagger from three providers: TaltelinContext,
 * TaltelinUserManagerComponent and OAuthApi. get pulls one value from each provider and hands them
 * to newInstance in the order the OAuthService constructor takes them.
 */
package com.taltelin.mobile.oauth.service;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OAuthService_Factory implements Factory<OAuthService> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider;

  private final Provider<OAuthApi> oAuthApiProvider;

  public OAuthService_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<OAuthApi> oAuthApiProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.taltelinUserManagerComponentProvider = taltelinUserManagerComponentProvider;
    this.oAuthApiProvider = oAuthApiProvider;
  }

  /**
   * Each call queries all three providers and constructs a new service. Sharing of dependencies is
   * decided by the providers' scoping, not here.
   */
  @Override
  public OAuthService get() {
    return newInstance(taltelinContextProvider.get(), taltelinUserManagerComponentProvider.get(), oAuthApiProvider.get());
  }

  public static OAuthService_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<TaltelinUserManagerComponent> taltelinUserManagerComponentProvider,
      Provider<OAuthApi> oAuthApiProvider) {
    return new OAuthService_Factory(taltelinContextProvider, taltelinUserManagerComponentProvider, oAuthApiProvider);
  }

  /**
   * The argument order must match the OAuthService constructor. Context, user manager component,
   * then API.
   */
  public static OAuthService newInstance(TaltelinContext taltelinContext,
      TaltelinUserManagerComponent taltelinUserManagerComponent, OAuthApi oAuthApi) {
    return new OAuthService(taltelinContext, taltelinUserManagerComponent, oAuthApi);
  }
}
